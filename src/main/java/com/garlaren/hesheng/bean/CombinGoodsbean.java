package com.garlaren.hesheng.bean;

import java.io.Serializable;

/**
 * One goods of a bought combination (gooddetailbean.apiCombin). Serializable, as it travels
 * inside goodcartbean. goods_price is text.
 */
public class CombinGoodsbean implements Serializable {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String mainPhotoPath;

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
}
