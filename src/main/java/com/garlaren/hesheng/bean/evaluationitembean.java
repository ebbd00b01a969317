/*
 * Holds one evaluation entry: add time, description_evaluate, evaluate_info, evaluate_pics, goods
 * spec and id as strings, plus the evaluating user as an hsUsersbean. Every accessor only reads or
 * writes its own field, with no parsing or defaults.
 */
package com.garlaren.hesheng.bean;

public class evaluationitembean {


    private String addTime;
    private String description_evaluate;
    private String evaluate_info;
    /**
     * Holds a single String rather than a list, and nothing here splits or parses it.
     */
    private String evaluate_pics;
    /**
     * Holds a nested object reference that stays null until setEvaluate_user is called, so callers
     * reading its fields must check for null first.
     */
    private hsUsersbean evaluate_user;
    private String goods_spec;
    private String id;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDescription_evaluate() {
        return description_evaluate;
    }

    public void setDescription_evaluate(String description_evaluate) {
        this.description_evaluate = description_evaluate;
    }

    public String getEvaluate_info() {
        return evaluate_info;
    }

    public void setEvaluate_info(String evaluate_info) {
        this.evaluate_info = evaluate_info;
    }

    public String getEvaluate_pics() {
        return evaluate_pics;
    }

    public void setEvaluate_pics(String evaluate_pics) {
        this.evaluate_pics = evaluate_pics;
    }

    public hsUsersbean getEvaluate_user() {
        return evaluate_user;
    }

    public void setEvaluate_user(hsUsersbean evaluate_user) {
        this.evaluate_user = evaluate_user;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
