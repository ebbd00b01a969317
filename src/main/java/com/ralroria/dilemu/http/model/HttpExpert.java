/*
 * Plain data record for an expert: id, name, photo URL and detail link.
 */
package com.ralroria.dilemu.http.model;

public class HttpExpert {
    public int id;
    public String name;
    public String photoURL;
    public String detailUrl;
}
