/*
 * Holds one after-sale record as the server sends it back; it is the data type that
 * saleService_view in ApiService asks Gson to build. Gson fills the private fields straight from
 * JSON keys of the same name. Screens then read them through the getters, and the setters let
 * other code build or patch a record by hand. Nothing is checked or converted here: amounts, times
 * and flags stay the strings the server sent, and the nested addr, ci and gcs values are parsed as
 * their own types.
 */
package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * No field has a serialized-name annotation, so each field name must stay exactly equal to its
 * JSON key, mixed underscores and camel case included. Renaming return_fee to returnFee, for
 * example, would leave that field null after every parse.
 */
public class saleServicedetailbean {
    /**
     * Times such as addTime, payTime, shipTime and the return_ times are kept as they arrive, with
     * no format enforced, so any date handling has to parse them where they are shown.
     */
    private String addTime;
    /**
     * Nested objects are parsed by their own types, and a missing or JSON-null key leaves the
     * field null, so callers check before reading into it.
     */
    private adderdetail addr;
    private disountitembean ci;
    private String confirmTime;
    /**
     * Money values such as deduction, goods_amount, pay_fee, return_fee, ship_price and totalPrice
     * are Strings, so callers must parse them before any arithmetic. A value like "12.50" passes
     * through unchecked, and an empty or non-numeric string only fails where it is parsed.
     */
    private String deduction;
    /**
     * Flags such as delay_flag and return_flag are strings, not booleans, so tests compare text
     * with equals rather than a truth value.
     */
    private String delay_flag;
    /**
     * When the response has no gcs key, this stays null rather than becoming an empty list, so
     * loops over it need a null check.
     */
    private List<goodcartbean> gcs;
    private String goods_amount;
    private String id;
    private String integral;
    private String order_id;
    private String order_status;
    private String order_type;
    private String pay_fee;
    private String payTime;
    private String return_applyTime;
    private String return_content;
    private String return_fee;
    private String return_finishTime;
    private String return_flag;
    private String return_goods_status;
    private String return_handleTime;
    private String return_reason;
    private String ship_price;
    private String shipTime;
    private String status_txt;
    private String totalPrice;
    private String return_pic;
    private String return_seller_shipTime;

    public String getReturn_seller_shipTime() {
        return return_seller_shipTime;
    }

    public void setReturn_seller_shipTime(String return_seller_shipTime) {
        this.return_seller_shipTime = return_seller_shipTime;
    }

    public String getReturn_pic() {
        return return_pic;
    }

    public void setReturn_pic(String return_pic) {
        this.return_pic = return_pic;
    }

    public adderdetail getAddr() {
        return addr;
    }

    public void setAddr(adderdetail addr) {
        this.addr = addr;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public disountitembean getCi() {
        return ci;
    }

    public void setCi(disountitembean ci) {
        this.ci = ci;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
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
     * The list is stored by reference and getGcs hands out that same list, so later changes to the
     * caller's list show through both.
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

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getReturn_applyTime() {
        return return_applyTime;
    }

    public void setReturn_applyTime(String return_applyTime) {
        this.return_applyTime = return_applyTime;
    }

    public String getReturn_content() {
        return return_content;
    }

    public void setReturn_content(String return_content) {
        this.return_content = return_content;
    }

    public String getReturn_fee() {
        return return_fee;
    }

    public void setReturn_fee(String return_fee) {
        this.return_fee = return_fee;
    }

    public String getReturn_finishTime() {
        return return_finishTime;
    }

    public void setReturn_finishTime(String return_finishTime) {
        this.return_finishTime = return_finishTime;
    }

    public String getReturn_flag() {
        return return_flag;
    }

    public void setReturn_flag(String return_flag) {
        this.return_flag = return_flag;
    }

    public String getReturn_goods_status() {
        return return_goods_status;
    }

    public void setReturn_goods_status(String return_goods_status) {
        this.return_goods_status = return_goods_status;
    }

    public String getReturn_handleTime() {
        return return_handleTime;
    }

    public void setReturn_handleTime(String return_handleTime) {
        this.return_handleTime = return_handleTime;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    public String getShip_price() {
        return ship_price;
    }

    public void setShip_price(String ship_price) {
        this.ship_price = ship_price;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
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
