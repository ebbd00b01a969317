package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of goods from listGoods.htm or search.htm. pageNumber and totalRecord are Strings;
 * parse them before arithmetic. Gson fills recordList from the JSON key of the same name; it is
 * null, not empty, when the key is absent.
 */
public class searchbean {

    private String pageNumber;
    private List<recordListbean> recordList;
    private String totalRecord;

    public String getPageNumber() {
        return pageNumber;
    }

    public List<recordListbean> getRecordList() {
        return recordList;
    }

    public String getTotalRecord() {
        return totalRecord;
    }
}
