/*
 * Holds one group-buy order as read from JSON, with the delivery address and the joined members in
 * their own bean types. Every getter returns its field unchanged and has no logic of its own.
 */
package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One group-buy order from getHsGrouped.htm. Times have the form yyyy-MM-dd HH:mm:ss; count
 * (people needed), prices and order_status are text. hsUsers lists the members who joined.
 */
public class getHsGroupedbean {

    /**
     * The order's delivery address, read as an addressitembean; it is null when the key is absent.
     */
    private addressitembean apiAddress;
    private String beginTime;
    private String count;
    private String endTime;
    private String goods_id;
    private String goods_name;
    /**
     * This is null, not empty, when the key is absent, so check it before taking its size; to
     * compare that size with count, parse count first.
     */
    private List<hsUsersbean> hsUsers;
    private String mainPhotoPath;
    /**
     * beginTime, endTime and nowTime have a fixed-width format, so comparing them as strings
     * orders them like the times they hold.
     */
    private String nowTime;
    private String order_id;
    private String order_status;
    /**
     * price, ship_price and totalPrice are text; parse them before adding or comparing amounts.
     */
    private String price;
    private String share_url;
    private String ship_price;
    private String spec_info;
    private String totalPrice;

    public addressitembean getApiAddress() {
        return apiAddress;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCount() {
        return count;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public List<hsUsersbean> getHsUsers() {
        return hsUsers;
    }

    public String getMainPhotoPath() {
        return mainPhotoPath;
    }

    public String getNowTime() {
        return nowTime;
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
