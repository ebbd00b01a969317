/*
 * Holds the text fields of one flash-sale goods item and exposes them through getters only, with
 * no setters.
 */
package com.garlaren.hesheng.bean;

import java.io.Serializable;

/**
 * One goods of a flash sale (Specialsbean.apiSpecialGoods). Serializable because a Specialsbean
 * travels in a Bundle.
 */
public class SpecialGoodsbean implements Serializable {

    private String className;
    private String goods_id;
    private String goods_name;
    /**
     * Both prices and sale are kept as strings, so a caller has to parse them before doing any
     * arithmetic with them.
     */
    private String goods_price;
    private String mainPhotoPath;
    private String sale;
    private String special_price;
    private String summary;

    public String getClassName() {
        return className;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getMainPhotoPath() {
        return mainPhotoPath;
    }

    public String getSale() {
        return sale;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public String getSummary() {
        return summary;
    }
}
