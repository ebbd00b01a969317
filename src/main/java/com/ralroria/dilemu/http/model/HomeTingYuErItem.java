/*
 * Home list entry with the same fields as HomeReDianYuanChuangItem: image, link, title, text,
 * author, time and enable flag.
 */
package com.ralroria.dilemu.http.model;

public class HomeTingYuErItem {
    public int id;
    public String imageUrl;
    public String webUrl;
    public String title;
    public String text;
    public String author;
    public long time;
    public boolean enable;
}
