/*
 * Holds a tab's title and icon resource id, set once in the constructor and only read through the
 * getters.
 */
package com.ralroria.dilemu.views.widgets;

/**
 * Title and icon of one BottomNavigationBar tab.
 */
public class TabInfo {

    private String title;
    private int iconRes;

    public TabInfo(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
