/*
 * Plain data record for a book: id, cover image URL, title and detail link.
 */
package com.ralroria.dilemu.http.model;

public class HttpBook {
    public int id;
    public String coverURL;
    public String title;
    public String detailUrl;
}
