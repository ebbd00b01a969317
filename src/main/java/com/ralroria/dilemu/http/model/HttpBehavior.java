/*
 * Plain data record for one behavior entry, carrying image, text, time, detail link, name and int
 * status and read values.
 */
package com.ralroria.dilemu.http.model;

public class HttpBehavior {
    public long id;
    public String imageUrl;
    public String text;
    public long time;
    public String detailUrl;
    public int status;
    public String name;
    public int read;
}
