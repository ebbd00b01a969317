package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.HWeightDao;

/**
 * One row of the height/weight growth standards: for a type (height or weight, per gender) and
 * an age, the median sd0 and the values one to three standard deviations below (subSd) and
 * above (addSd) it.
 */
public class HWeight {

    private int type;
    private int age;
    private float subSd3;
    private float subSd2;
    private float subSd1;
    private float sd0;
    private float addSd1;
    private float addSd2;
    private float addSd3;

    public HWeight(int type, int age, float subSd3, float subSd2, float subSd1, float sd0,
                   float addSd1, float addSd2, float addSd3) {
        this.type = type;
        this.age = age;
        this.subSd3 = subSd3;
        this.subSd2 = subSd2;
        this.subSd1 = subSd1;
        this.sd0 = sd0;
        this.addSd1 = addSd1;
        this.addSd2 = addSd2;
        this.addSd3 = addSd3;
    }

    public HWeight() {
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getSubSd3() {
        return this.subSd3;
    }

    public void setSubSd3(float subSd3) {
        this.subSd3 = subSd3;
    }

    public float getSubSd2() {
        return this.subSd2;
    }

    public void setSubSd2(float subSd2) {
        this.subSd2 = subSd2;
    }

    public float getSubSd1() {
        return this.subSd1;
    }

    public void setSubSd1(float subSd1) {
        this.subSd1 = subSd1;
    }

    public float getSd0() {
        return this.sd0;
    }

    public void setSd0(float sd0) {
        this.sd0 = sd0;
    }

    public float getAddSd1() {
        return this.addSd1;
    }

    public void setAddSd1(float addSd1) {
        this.addSd1 = addSd1;
    }

    public float getAddSd2() {
        return this.addSd2;
    }

    public void setAddSd2(float addSd2) {
        this.addSd2 = addSd2;
    }

    public float getAddSd3() {
        return this.addSd3;
    }

    public void setAddSd3(float addSd3) {
        this.addSd3 = addSd3;
    }

    /**
     * Adds this row through the global DaoManager session. The table has no key, so every call
     * adds a new row.
     */
    public void insert() {
        HWeightDao hWeightDao = DaoManager.getInstance().getDaoSession().getHWeightDao();
        if (hWeightDao == null) {
            throw new NullPointerException("hWeightDao is null");
        }
        hWeightDao.insert(this);
    }
}
