/*
 * Holds one classification entry made up of child count, name, delete status, icon_acc, id and
 * level. Only childNum is an int, so it reads 0 when never set, while every string field reads
 * null.
 */
package com.garlaren.hesheng.bean;

public class classifybean {

    /**
     * RecommendClass keeps childNum as a String, but here it is numeric.
     */
    private int childNum;
    private String className;
    private String deleteStatus;
    private String icon_acc;
    private String id;
    private String level;

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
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
}
