package com.ralroria.dilemu.home;

import android.content.Context;

import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.utils.AnalyticsTracker;

/**
 * Detail page for one item of the home "看视频" section, with comments and sharing.
 */
public class KanShiPinWebActivity extends HomeDetailWebActivity {

    /**
     * Records the analytics event before launching, so every entry through this method is counted.
     */
    public static void start(Context context, String url, String title, String imageUrl, int itemId) {
        AnalyticsTracker.trackHomeVideo(context, title);
        start(context, KanShiPinWebActivity.class, url, title, imageUrl, itemId);
    }

    @Override
    public String getTopicSourceId() {
        return CyanUtils.kanVideoKey(itemId);
    }

    @Override
    protected String getTopicTitle() {
        return CyanUtils.TYPE_KAN_VIDEO;
    }
}
