/*
 * Home list entry with image, link, title, author, time and an enable flag, without body text.
 */
package com.ralroria.dilemu.http.model;

public class HomeXianXiaHuoDongItem {
    public int id;
    public String imageUrl;
    public String webUrl;
    public String title;
    public String author;
    public long time;
    public boolean enable;
}
