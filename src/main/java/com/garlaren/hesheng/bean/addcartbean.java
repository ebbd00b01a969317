/*
 * Carries three string values, count, gc_ids and total_price, each with a plain getter and setter.
 * Nothing here parses, checks or computes them, so count and price stay text.
 */
package com.garlaren.hesheng.bean;



public class addcartbean {
    private String count;
    private String gc_ids;
    private String total_price;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGc_ids() {
        return gc_ids;
    }

    public void setGc_ids(String gc_ids) {
        this.gc_ids = gc_ids;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
