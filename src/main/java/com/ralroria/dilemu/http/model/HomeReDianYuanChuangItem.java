/*
 * Home list entry with image, link, title, body text, author, time and an enable flag, but no
 * video id.
 */
package com.ralroria.dilemu.http.model;

public class HomeReDianYuanChuangItem {
    public int id;
    public String imageUrl;
    public String webUrl;
    public String title;
    public String text;
    public String author;
    public long time;
    public boolean enable;
}
