package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of footprints (footmark.htm) or favourite goods (favorite_goods.htm); both answer
 * with the same shape. Gson fills recordList from the JSON key of the same name; it is null,
 * not empty, when the key is absent.
 */
public class footmarkbean {

    private List<footmarklistbean> recordList;

    public List<footmarklistbean> getRecordList() {
        return recordList;
    }
}
