package com.garlaren.hesheng.bean;

/**
 * The order created by goods_cart3.htm: its row id and its order number.
 */
public class goodscart3bean {

    private String id;
    private String order_id;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }
}
