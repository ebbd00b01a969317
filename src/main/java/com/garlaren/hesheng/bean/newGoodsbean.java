/*
 * Describes a goods class entry: name, icon_acc, level, id, delete status, listBtnTxt and
 * description. It holds both a single goodslistbean in goods and a list of them in goods_list. The
 * two goods fields are independent, so setting one never changes the other.
 */
package com.garlaren.hesheng.bean;

import java.util.List;

public class newGoodsbean {
    private String className;
    private String icon_acc;
    private String level;
    private String id;
    private String deleteStatus;

    public String getListBtnTxt() {
        return listBtnTxt;
    }

    public void setListBtnTxt(String listBtnTxt) {
        this.listBtnTxt = listBtnTxt;
    }

    private String listBtnTxt;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;

    public goodslistbean getGoods() {
        return goods;
    }

    public void setGoods(goodslistbean goods) {
        this.goods = goods;
    }

    private goodslistbean goods;

    /**
     * Stays null until setGoods_list is called, because nothing here creates an empty list.
     */
    private List<goodslistbean> goods_list;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public List<goodslistbean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<goodslistbean> goods_list) {
        this.goods_list = goods_list;
    }

    public String getIcon_acc() {
        return icon_acc;
    }

    public void setIcon_acc(String icon_acc) {
        this.icon_acc = icon_acc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Prints className, icon_acc, level, id, deleteStatus and goods_list, but not listBtnTxt,
        // description or goods. goods_list is printed through List.toString, which calls each
        // element's own toString.
        return "newGoodsbean{" +
                "className='" + className + '\'' +
                ", icon_acc='" + icon_acc + '\'' +
                ", level='" + level + '\'' +
                ", id='" + id + '\'' +
                ", deleteStatus='" + deleteStatus + '\'' +
                ", goods_list=" + goods_list +
                '}';
    }
}
