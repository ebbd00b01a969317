/*
 * Holds one home banner entry as public fields; the int type field has four declared codes,
 * TYPE_WEB through TYPE_INVITE, numbered 0 to 3.
 */
package com.ralroria.dilemu.http.model;

public class HomeBannerItem {
    public static final int TYPE_WEB = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_INVITE = 3;

    public int id;
    public long videoId;
    public int type;
    public String imageUrl;
    public String webUrl;
    public int productId;
    public int sequence;
    public boolean enable;
}
