/*
 * Home list entry with image, link, video id, title, author, time and an enable flag.
 */
package com.ralroria.dilemu.http.model;

public class HomeKanShiPinItem {
    public int id;
    public long videoId;
    public String imageUrl;
    public String webUrl;
    public String title;
    public String author;
    public long time;
    public boolean enable;
}
