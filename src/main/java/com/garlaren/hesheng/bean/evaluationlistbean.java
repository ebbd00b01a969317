/*
 * Pairs an avg string with one evaluationbean in data, each behind a plain getter and setter and
 * null until set.
 */
package com.garlaren.hesheng.bean;

public class evaluationlistbean {


    private String avg;
    private evaluationbean data;

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public evaluationbean getData() {
        return data;
    }

    public void setData(evaluationbean data) {
        this.data = data;
    }
}
