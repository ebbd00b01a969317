/*
 * Represents one cart line: count, delete status, a gooddetailbean, id, price, spec info, state
 * description and cart type. It also holds a rater float, a tvcontext string, a boolean flag and a
 * list of ImageItem. subNum and addNum compute a new quantity from count without storing it, so a
 * caller must pass the result to setCount to change the line.
 */
package com.garlaren.hesheng.bean;

import com.garlaren.hesheng.Utils.Photo.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class goodcartbean implements Serializable {


    private String count;
    private String deleteStatus;
    private gooddetailbean goods;
    private String id;
    private String price;
    private float rater;

    public String getState_desc() {
        return state_desc;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    private String state_desc;
    private String cart_type;

    public String getCart_type() {
        return cart_type;
    }

    public void setCart_type(String cart_type) {
        this.cart_type = cart_type;
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    /**
     * Starts as an empty ArrayList rather than null, so getImageItems returns a usable list unless
     * setImageItems is passed null. The field has package access, not private.
     */
    ArrayList<ImageItem>imageItems = new ArrayList<>();

    private String spec_info;

    public float getRater() {
        return rater;
    }

    public void setRater(float rater) {
        this.rater = rater;
    }

    public String getTvcontext() {
        return tvcontext;
    }

    public void setTvcontext(String tvcontext) {
        this.tvcontext = tvcontext;
    }

    private String tvcontext;
    public boolean istrue() {
        return istrue;
    }

    public void setIstrue(boolean istrue) {
        this.istrue = istrue;
    }

    private boolean istrue =false;
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public gooddetailbean getGoods() {
        return goods;
    }

    public void setGoods(gooddetailbean goods) {
        this.goods = goods;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpec_info() {
        return spec_info;
    }

    public void setSpec_info(String spec_info) {
        this.spec_info = spec_info;
    }

    /**
     * Parses count and returns one less, but only when it is above 1. For example, "3" gives 2,
     * "1" stays 1, and "0" or "-2" come back unchanged. A null or non-numeric count makes parseInt
     * throw NumberFormatException.
     */
    public int subNum (){
       int num=Integer.parseInt(count);
       if(num>1){
           num--;
       }
       return num;
    }

    /**
     * Parses count and returns one more with no upper bound. For example, "4" gives 5, and
     * "2147483647" wraps to -2147483648 by int overflow. A null or non-numeric count throws
     * NumberFormatException.
     */
    public int addNum(){
       int num=Integer.parseInt(count);
       num++;
       return num;
    }



}
