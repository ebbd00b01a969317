package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of the user's addresses from address.htm. Gson fills recordList from the JSON key of
 * the same name; it is null, not empty, when the key is absent.
 */
public class addressbean {

    private List<addressitembean> recordList;

    public List<addressitembean> getRecordList() {
        return recordList;
    }
}
