/*
 * Home list entry with the same fields as HomeXianXiaHuoDongItem, declared with title before
 * webUrl.
 */
package com.ralroria.dilemu.http.model;

public class HomeYuErDaXiaoShiItem {
    public int id;
    public String imageUrl;
    public String title;
    public String webUrl;
    public String author;
    public long time;
    public boolean enable;
}
