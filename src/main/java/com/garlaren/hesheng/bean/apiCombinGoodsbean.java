package com.garlaren.hesheng.bean;

/**
 * One goods of goodsdetailbean.apiCombin. goods_price is text; parse it before arithmetic.
 */
public class apiCombinGoodsbean {

    private String goods_name;
    private String goods_price;
    private String mainPhotoPath;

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
