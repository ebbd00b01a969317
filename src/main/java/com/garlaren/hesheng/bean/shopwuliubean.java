package com.garlaren.hesheng.bean;

/**
 * One delivery way from load_transport.htm: key is its name, value its cost as text.
 */
public class shopwuliubean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
