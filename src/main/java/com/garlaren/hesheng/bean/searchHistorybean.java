package com.garlaren.hesheng.bean;

/**
 * One entry of the user's search history (searchHistory.htm).
 */
public class searchHistorybean {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
