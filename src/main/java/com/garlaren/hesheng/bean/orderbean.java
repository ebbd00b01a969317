package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of orders from order.htm. Each row is a recordbean, the same shape order_view.htm
 * returns for one order. Gson fills recordList from the JSON key of the same name; it is null,
 * not empty, when the key is absent.
 */
public class orderbean {

    private List<recordbean> recordList;

    public List<recordbean> getRecordList() {
        return recordList;
    }
}
