package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of after-sale records from saleService.htm. Rows are read as recordbean, which
 * carries every key a row has. Gson fills recordList from the JSON key of the same name; it is
 * null, not empty, when the key is absent.
 */
public class saleServicebean {

    private List<recordbean> recordList;

    public List<recordbean> getRecordList() {
        return recordList;
    }
}
