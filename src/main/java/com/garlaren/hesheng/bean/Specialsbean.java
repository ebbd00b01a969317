package com.garlaren.hesheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One flash-sale session from special.htm or the home page. Times have the form yyyy-MM-dd
 * HH:mm:ss; flash is "true" or "false" as text and is set when the user turns the reminder on
 * or off. Serializable because it travels in a Bundle.
 */
public class Specialsbean implements Serializable {

    private List<SpecialGoodsbean> apiSpecialGoods;
    private String beginTime;
    private String endTime;
    private String flash;
    private String id;
    private String image;
    private String nowTime;
    private String title;

    public List<SpecialGoodsbean> getApiSpecialGoods() {
        return apiSpecialGoods;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getTitle() {
        return title;
    }
}
