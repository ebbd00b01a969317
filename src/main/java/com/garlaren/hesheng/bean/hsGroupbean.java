/*
 * Carries one group-buy goods as read from JSON. Each field is reached through a plain getter, and
 * flash is the only field that is not text.
 */
package com.garlaren.hesheng.bean;

/**
 * One group-buy goods from hsGroup.htm. goods_price and rebate are text; flash is a JSON
 * boolean and reads false when absent.
 */
public class hsGroupbean {

    private String buy;
    private String className;
    /**
     * count is text, so parse it before any arithmetic.
     */
    private String count;
    /**
     * A primitive boolean, so a missing key cannot be told apart from an explicit false.
     */
    private boolean flash;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    /**
     * The transport fee is text, like the prices, so parse it before arithmetic.
     */
    private String goods_transfee;
    private String image;
    private String listTxt;
    private String rebate;
    private String summary;

    public String getBuy() {
        return buy;
    }

    public String getClassName() {
        return className;
    }

    public String getCount() {
        return count;
    }

    /**
     * This getter uses the is- prefix that bean convention gives boolean getters.
     */
    public boolean isFlash() {
        return flash;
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

    public String getGoods_transfee() {
        return goods_transfee;
    }

    public String getImage() {
        return image;
    }

    public String getListTxt() {
        return listTxt;
    }

    public String getRebate() {
        return rebate;
    }

    public String getSummary() {
        return summary;
    }
}
