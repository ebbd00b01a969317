/*
 * Holds one class entry with a child count, name, delete status and level, all kept as strings,
 * plus a list of recordListbean goods. Its fields are public as well as wrapped by getters and
 * setters, so code can read or replace them either way with the same result.
 */
package com.garlaren.hesheng.bean;

import java.util.List;

public class RecommendClass {
    public String childNum;
    public String className;
    public String deleteStatus;
    public String level;

    public List<recordListbean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<recordListbean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Stays null until set, because no empty list is created here.
     */
    public   List<recordListbean> goods_list;

    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
