/*
 * Holds one page of listHsGroupitembean records with its page number, page size, total pages and
 * total records, all as strings. It has the same shape as exchangeitembean with a different item
 * type. The recordList field is null until set, and no value is parsed or checked, so a page
 * number beyond totalPage is kept as given.
 */
package com.garlaren.hesheng.bean;

import java.util.List;



public class listHsGroupbean {
    private String              pageSize;
    private List<listHsGroupitembean> recordList;
    private String              totalPage;
    private String              totalRecord;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public List<listHsGroupitembean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<listHsGroupitembean> recordList) {
        this.recordList = recordList;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    private String pageNumber;

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }
}
