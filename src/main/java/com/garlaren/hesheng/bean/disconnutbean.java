package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of the user's coupons from coupon.htm. Gson fills recordList from the JSON key of
 * the same name; it is null, not empty, when the key is absent.
 */
public class disconnutbean {

    private List<disountitembean> recordList;

    public List<disountitembean> getRecordList() {
        return recordList;
    }
}
