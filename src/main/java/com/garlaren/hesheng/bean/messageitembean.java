package com.garlaren.hesheng.bean;

/**
 * One message, a row of message.htm or the data of message_info.htm.
 */
public class messageitembean {

    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }
}
