/*
 * Holds one record made up of a recordListbean goods item, its add time, delete status and id. The
 * goods object is kept by reference, so changes made through the object from getGoods() also show
 * up in this record.
 */
package com.garlaren.hesheng.bean;



public class footmarklistbean {

    private String addTime;
    private String deleteStatus;
    private recordListbean goods;
    private String id;

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public recordListbean getGoods() {
        return goods;
    }

    public void setGoods(recordListbean goods) {
        this.goods = goods;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
