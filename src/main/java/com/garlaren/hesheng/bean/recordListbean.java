/*
 * Holds one goods record, which footmarklistbean and RecommendClass also use. It covers name,
 * current and list price, sale count, seller time, id, store_recommend, main photo path, summary,
 * goods_click, delete status, class name and id. It also holds alphaNum, showTxt, listTxt,
 * jumpFlag, courseId and courseName. Prices and counts are strings. Only alphaNum, showTxt and
 * courseId are primitives, which read 0.0, false and 0 when never set.
 */
package com.garlaren.hesheng.bean;



public class recordListbean {

    private String goods_current_price;
    private String goods_name;
    private String goods_salenum;
    private String goods_seller_time;
    private String id;
    private String store_recommend;
    private String mainPhotoPath;
    private String goods_price;

    public double getAlphaNum() {
        return alphaNum;
    }

    public void setAlphaNum(double alphaNum) {
        this.alphaNum = alphaNum;
    }

    /**
     * Stored as a double, and both setAlphaNum overloads write to this field.
     */
    private double alphaNum;

    public boolean isShowTxt() {
        return showTxt;
    }

    public void setShowTxt(boolean showTxt) {
        this.showTxt = showTxt;
    }

    private boolean showTxt;


    public String getListTxt() {
        return listTxt;
    }

    public void setListTxt(String listTxt) {
        this.listTxt = listTxt;
    }

    private String listTxt;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String summary;
    public String getGoods_price() {
        return goods_price;
    }

    /**
     * This overload takes an int, which widens to double, so setAlphaNum(1) stores 1.0. An int
     * argument selects this overload and a double such as 0.5 selects the other, so only the
     * double setter can store a fraction.
     */
    public void setAlphaNum(int i) {
       this.alphaNum =i;
    }
    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * courseId is an int that reads 0 when unset, while courseName is a String that stays null.
     */
    private int courseId;
    private String courseName;


    public String getJumpFlag() {
        return jumpFlag;
    }

    public void setJumpFlag(String jumpFlag) {
        this.jumpFlag = jumpFlag;
    }

    private String jumpFlag;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    private String classId;

    private String deleteStatus;
    private String goods_click;
    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getGoods_click() {
        return goods_click;
    }

    public void setGoods_click(String goods_click) {
        this.goods_click = goods_click;
    }

    /**
     * The current price stays text, so callers comparing it with goods_price must parse both
     * values themselves.
     */
    public String getGoods_current_price() {
        return goods_current_price;
    }

    public void setGoods_current_price(String goods_current_price) {
        this.goods_current_price = goods_current_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getGoods_seller_time() {
        return goods_seller_time;
    }

    public void setGoods_seller_time(String goods_seller_time) {
        this.goods_seller_time = goods_seller_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainPhotoPath() {
        return mainPhotoPath;
    }

    public void setMainPhotoPath(String mainPhotoPath) {
        this.mainPhotoPath = mainPhotoPath;
    }

    public String getStore_recommend() {
        return store_recommend;
    }

    public void setStore_recommend(String store_recommend) {
        this.store_recommend = store_recommend;
    }
}
