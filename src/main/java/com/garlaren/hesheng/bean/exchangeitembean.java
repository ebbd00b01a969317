/*
 * Holds one page of exchangedetailean records together with its page number, page size, total
 * pages and total records. The paging values are strings, so callers must parse them before doing
 * arithmetic such as checking whether another page exists. The recordList field is null until it
 * is set.
 */
package com.garlaren.hesheng.bean;

import java.util.List;



public class exchangeitembean {

    private String pageNumber;
    private String pageSize;
    private String totalPage;
    private String totalRecord;
    private List<exchangedetailean> recordList;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public List<exchangedetailean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<exchangedetailean> recordList) {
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

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }
}
