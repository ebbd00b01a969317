package com.garlaren.hesheng.bean;

/**
 * One activity entry of the home page.
 */
public class activitybean {

    private String title;
    private String url;
    private String imgSrc;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgSrc() {
        return imgSrc;
    }
}
