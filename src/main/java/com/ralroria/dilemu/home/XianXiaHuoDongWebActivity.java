package com.ralroria.dilemu.home;

import android.content.Context;

import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.utils.AnalyticsTracker;

/**
 * Detail page for one offline event of the home "线下活动" section, with comments and sharing.
 */
public class XianXiaHuoDongWebActivity extends HomeDetailWebActivity {

    /**
     * Records the analytics event before launching, so every entry through this method is counted.
     */
    public static void start(Context context, String url, String title, String imageUrl, int itemId) {
        AnalyticsTracker.trackHomeActivityClick(context, title);
        start(context, XianXiaHuoDongWebActivity.class, url, title, imageUrl, itemId);
    }

    @Override
    public String getTopicSourceId() {
        return CyanUtils.xianxiaActivityKey(itemId);
    }

    @Override
    protected String getTopicTitle() {
        return CyanUtils.TYPE_XIANXIA_ACTIVITY;
    }
}
