package com.garlaren.hesheng.bean;

/**
 * One shipment of an order from query_ship.htm: waybill number, a flag, and the page that
 * tracks it.
 */
public class queryshipbean {

    private String queryUrl;
    private String shipCode;
    private String shipFlag;

    public String getQueryUrl() {
        return queryUrl;
    }

    public String getShipCode() {
        return shipCode;
    }

    public String getShipFlag() {
        return shipFlag;
    }
}
