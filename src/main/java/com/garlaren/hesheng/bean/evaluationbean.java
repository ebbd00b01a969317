package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of goods reviews, held as evaluationlistbean.data. Gson fills recordList from the
 * JSON key of the same name; it is null, not empty, when the key is absent.
 */
public class evaluationbean {

    private List<evaluationitembean> recordList;

    public List<evaluationitembean> getRecordList() {
        return recordList;
    }
}
