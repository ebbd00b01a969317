package com.garlaren.hesheng.bean;

/**
 * One banner of the home or channel page. url is goods://<id>, class://<id> or a web address.
 */
public class bannerbean {

    private String imgSrc;
    private String title;
    private String url;

    public String getImgSrc() {
        return imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
