/*
 * Describes one area by name, id, delete status and a parent of type adressparentbean, which holds
 * its own parent in turn, forming a chain of levels. Because it implements Serializable, every
 * non-null parent in the chain must also be serializable for the whole object to be written.
 */
package com.garlaren.hesheng.bean;

import java.io.Serializable;

public class adderareabean implements Serializable {

    private String areaName;
    private String id;
    private String deleteStatus;
    private adressparentbean parent;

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

    public adressparentbean getParent() {
        return parent;
    }

    public void setParent(adressparentbean parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        // Concatenation calls the parent's own toString, so the output nests each level, and a
        // null parent prints as null.
        return "adderareabean{" +
                "areaName='" + areaName + '\'' +
                ", id='" + id + '\'' +
                ", deleteStatus='" + deleteStatus + '\'' +
                ", parent=" + parent +
                '}';
    }
}
