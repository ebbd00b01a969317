/*
 * Holds one row of the user's group-buy order list as text fields, each returned unchanged by its
 * getter.
 */
package com.garlaren.hesheng.bean;

/**
 * One of the user's group-buy orders (listHsGroupbean.recordList).
 */
public class listHsGroupitembean {

    /**
     * goodsCount is text, so parse it before arithmetic; it is the only field that
     * getHsGroupedbean does not also carry.
     */
    private String goodsCount;
    private String goods_name;
    private String mainPhotoPath;
    private String order_id;
    /**
     * The other order fields use the same names as in getHsGroupedbean; order_status is text, so
     * compare it as a string.
     */
    private String order_status;
    private String price;
    private String share_url;
    private String ship_price;
    private String spec_info;
    private String totalPrice;

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMainPhotoPath() {
        return mainPhotoPath;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPrice() {
        return price;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShip_price() {
        return ship_price;
    }

    public String getSpec_info() {
        return spec_info;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
