/*
 * Holds two strings, hx_id and hx_pwd, each with a plain getter and setter and no checks.
 */
package com.garlaren.hesheng.bean;

public class hxinitbean {
    private String hx_id;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getHx_pwd() {
        return hx_pwd;
    }

    public void setHx_pwd(String hx_pwd) {
        this.hx_pwd = hx_pwd;
    }

    private String hx_pwd;
}
