/*
 * Plain holder of a series' id, title, text, intelli and image URL; not Parcelable.
 */
package com.ralroria.dilemu.http.model;

public class HttpVideoSeriesItem {
    public int id;
    public String title;
    public String text;
    public int intelli;
    public String imageUrl;
}
