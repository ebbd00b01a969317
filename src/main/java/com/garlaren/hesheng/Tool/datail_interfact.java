package com.garlaren.hesheng.Tool;

/**
 * Goods detail: receives the chosen specification ids ("12,7") to load stock and price for.
 */
public interface datail_interfact {
    void load_goods_gsp(String gsp);
}
