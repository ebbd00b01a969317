package com.garlaren.hesheng.bean;

/**
 * Stock and price of the chosen specification, from load_goods_gsp.htm. count "0" means sold
 * out; price is text.
 */
public class loadgoodsgspbean {

    private String count;
    private String price;

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }
}
