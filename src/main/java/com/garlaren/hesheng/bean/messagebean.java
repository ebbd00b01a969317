package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One page of messages from message.htm. Gson fills recordList from the JSON key of the same
 * name; it is null, not empty, when the key is absent.
 */
public class messagebean {

    private List<messageitembean> recordList;

    public List<messageitembean> getRecordList() {
        return recordList;
    }
}
