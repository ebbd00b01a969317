/*
 * Holds one recommended goods' id, name, photo path and current price as text, each returned
 * unchanged by its getter.
 */
package com.garlaren.hesheng.bean;

/**
 * A recommended goods shown under the goods detail (goodsdetailbean.goods_list).
 */
public class tuijshopbean {

    /**
     * The current price is text, so parse it before any arithmetic.
     */
    private String goods_current_price;
    private String goods_name;
    private String id;
    private String mainPhotoPath;

    public String getGoods_current_price() {
        return goods_current_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getId() {
        return id;
    }

    public String getMainPhotoPath() {
        return mainPhotoPath;
    }
}
