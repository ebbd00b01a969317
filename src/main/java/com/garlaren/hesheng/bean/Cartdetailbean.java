/*
 * Groups the values for one cart detail: deduction, integral and goods_delivery as strings, plus
 * lists of cart items, transport ways, coupon entries and addresses. Each field has only a plain
 * getter and setter with no checks, defaults or copying. A list field stays null until its setter
 * runs, and a getter hands back the same list instance its setter received.
 */
package com.garlaren.hesheng.bean;

import java.util.List;

public class Cartdetailbean {
    private String deduction;
    private String       integral;
    private String       goods_delivery;
    /**
     * Each goodcartbean element carries its own count and price, and nothing in this class totals
     * or checks them.
     */
    private List<goodcartbean> goodsCart;
    private List<transportWaybean> transportWay;

    public List<disountitembean> getCouponinfos() {
        return couponinfos;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setCouponinfos(List<disountitembean> couponinfos) {
        this.couponinfos = couponinfos;
    }

    /**
     * Declared below the accessors that use it, which has no effect on how they work.
     */
    private List<disountitembean> couponinfos;
    private List<adderlistbean> addrs;

    public List<adderlistbean> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<adderlistbean> addrs) {
        this.addrs = addrs;
    }

    public String getGoods_delivery() {
        return goods_delivery;
    }

    public void setGoods_delivery(String goods_delivery) {
        this.goods_delivery = goods_delivery;
    }

    public List<goodcartbean> getGoodsCart() {
        return goodsCart;
    }

    public void setGoodsCart(List<goodcartbean> goodsCart) {
        this.goodsCart = goodsCart;
    }

    public List<transportWaybean> getTransportWay() {
        return transportWay;
    }

    public void setTransportWay(List<transportWaybean> transportWay) {
        this.transportWay = transportWay;
    }
}
