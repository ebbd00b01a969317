/*
 * One charity progress entry, with text, a footprint image, extra image strings and a detail URL.
 */
package com.ralroria.dilemu.http.response.Charity;

import java.util.List;

public class HttpCharityProgressItem {
    public int id;
    public long time;
    public String title;
    public String content;
    public String footprintImage;
    public List<String> images;
    public String detailUrl;
}
