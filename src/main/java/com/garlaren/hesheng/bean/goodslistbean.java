package com.garlaren.hesheng.bean;

/**
 * A goods of the home page, a channel page or listRecommendGoods.htm. It has every key of
 * recordListbean plus store_price.
 */
public class goodslistbean extends recordListbean {

    private String store_price;

    public String getStore_price() {
        return store_price;
    }
}
