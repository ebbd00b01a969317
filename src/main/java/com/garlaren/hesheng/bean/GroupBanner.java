package com.garlaren.hesheng.bean;

/**
 * The group-buy banner of the home or channel page. imgSrc may be null or empty.
 */
public class GroupBanner {

    private String imgSrc;

    public String getImgSrc() {
        return imgSrc;
    }
}
