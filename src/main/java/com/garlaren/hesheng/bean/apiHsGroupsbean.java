package com.garlaren.hesheng.bean;

/**
 * A group-buy goods shown on the home and channel pages. goods_price and rebate are text; parse
 * them before arithmetic.
 */
public class apiHsGroupsbean {

    private String className;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String image;
    private String rebate;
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

    public String getImage() {
        return image;
    }

    public String getRebate() {
        return rebate;
    }

    public String getSummary() {
        return summary;
    }
}
