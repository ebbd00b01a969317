package com.ralroria.dilemu.home;

import android.content.Context;

import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.utils.AnalyticsTracker;

/**
 * Detail page for one article of the home "独家干货" section, with comments and sharing.
 */
public class ReDianYuanChuangWebActivity extends HomeDetailWebActivity {

    /**
     * Records the analytics event before launching, so every entry through this method is counted.
     */
    public static void start(Context context, String url, String title, String imageUrl, int itemId) {
        AnalyticsTracker.trackHomeOriginal(context, title);
        start(context, ReDianYuanChuangWebActivity.class, url, title, imageUrl, itemId);
    }

    @Override
    public String getTopicSourceId() {
        return CyanUtils.redianOriginalKey(itemId);
    }

    @Override
    protected String getTopicTitle() {
        return CyanUtils.TYPE_REDIAN_ORIGINAL;
    }
}
