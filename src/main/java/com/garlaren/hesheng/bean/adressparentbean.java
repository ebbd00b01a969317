/*
 * Has the same shape as adderareabean one level up: area name, id, delete status and a parent,
 * here of type adressparentitembean. It implements Serializable, so an instance can be written
 * only if that parent is serializable as well, while a null parent poses no problem.
 */
package com.garlaren.hesheng.bean;

import java.io.Serializable;

public class adressparentbean implements Serializable {

    private String areaName;
    private String id;
    private String deleteStatus;
    private adressparentitembean parent;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public adressparentitembean getParent() {
        return parent;
    }

    public void setParent(adressparentitembean parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        // Null strings print as 'null' inside the quotes, and the parent is embedded through its
        // own toString.
        return "adressparentbean{" +
                "areaName='" + areaName + '\'' +
                ", id='" + id + '\'' +
                ", deleteStatus='" + deleteStatus + '\'' +
                ", parent=" + parent +
                '}';
    }
}
