/*
 * Holds the short form of an after-sale record. All twelve of its fields appear with the same
 * names and types in saleServicedetailbean, so the same JSON keys fill either class. Gson sets the
 * fields straight from matching keys, and the accessors only read or replace them, with no checks.
 */
package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * Amounts and flags are Strings, as in the detail bean. So totalPrice, pay_fee and ship_price need
 * parsing before any sum, and return_flag and delay_flag are compared as text.
 */
public class saleServiceitembean {
    private String addTime;
    private String delay_flag;
    private List<goodcartbean> gcs;
    private String goods_amount;
    private String id;
    private String order_id;
    private String order_status;
    private String pay_fee;
    private String return_flag;
    private String ship_price;
    private String status_txt;
    private String totalPrice;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDelay_flag() {
        return delay_flag;
    }

    public void setDelay_flag(String delay_flag) {
        this.delay_flag = delay_flag;
    }

    public List<goodcartbean> getGcs() {
        return gcs;
    }

    /**
     * The caller's list itself is kept, not a copy, and a missing gcs key leaves null rather than
     * an empty list.
     */
    public void setGcs(List<goodcartbean> gcs) {
        this.gcs = gcs;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getReturn_flag() {
        return return_flag;
    }

    public void setReturn_flag(String return_flag) {
        this.return_flag = return_flag;
    }

    public String getShip_price() {
        return ship_price;
    }

    public void setShip_price(String ship_price) {
        this.ship_price = ship_price;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
