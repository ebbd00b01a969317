package com.garlaren.hesheng.bean;

import java.io.Serializable;

/**
 * One coupon held by the user: its id and the coupon itself. Serializable because lists of it
 * travel in Intent extras.
 */
public class disountitembean implements Serializable {

    private disountcouponbean coupon;
    private String id;

    public disountcouponbean getCoupon() {
        return coupon;
    }

    public String getId() {
        return id;
    }
}
