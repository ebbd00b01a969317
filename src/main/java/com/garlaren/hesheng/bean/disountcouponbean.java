/*
 * Holds one coupon: amount, begin and end time, count, name, order amount and id, each as a string
 * with a plain getter and setter. It implements Serializable, and because every field is a String,
 * an instance can be serialized with no further requirement. No field is parsed or compared here,
 * so callers must convert the raw text before comparing any time or amount.
 */
package com.garlaren.hesheng.bean;

import java.io.Serializable;

public class disountcouponbean implements Serializable {
    private String coupon_amount;
    private String coupon_begin_time;
    private String coupon_count;
    private String coupon_end_time;
    private String coupon_name;
    private String coupon_order_amount;
    private String id;

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_begin_time() {
        return coupon_begin_time;
    }

    public void setCoupon_begin_time(String coupon_begin_time) {
        this.coupon_begin_time = coupon_begin_time;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_order_amount() {
        return coupon_order_amount;
    }

    public void setCoupon_order_amount(String coupon_order_amount) {
        this.coupon_order_amount = coupon_order_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
