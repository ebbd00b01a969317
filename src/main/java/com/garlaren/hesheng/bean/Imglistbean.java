package com.garlaren.hesheng.bean;

/**
 * One entry of goodsdetailbean.img_list. type "1" marks a video, whose file is attach while
 * path is its cover; otherwise path is a picture.
 */
public class Imglistbean {

    private String attach;
    private String path;
    private String type;

    public String getAttach() {
        return attach;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
