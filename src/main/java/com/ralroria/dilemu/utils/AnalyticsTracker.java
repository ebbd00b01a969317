/*
 * Reports user actions to the Umeng analytics SDK through MobclickAgent.onEvent. Each public
 * method is a thin wrapper for one event: it picks an event ID from EventNames and, for most
 * events, builds a one-entry attribute map from the caller's argument. trackTimeline,
 * trackHomeSignin and trackHomeSavant send only the event ID. No state is kept between calls, so
 * each call sends exactly one event and nothing filters repeats.
 */
package com.ralroria.dilemu.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    private static final boolean enabled = true;

    /**
     * Event IDs passed as the second argument of onEvent. Changing a value changes the ID the
     * event is reported under. The fields are package-private, so only code in this package can
     * reach them.
     */
    public static class EventNames {

        static final String VIDEO_DETAILS = "videodetails";
        static final String VIDEO_PLAY = "videoplay";
        /**
         * The 15s and 40s play events are separate IDs from VIDEO_PLAY. Nothing in this class
         * times playback, so the caller decides when each one fires.
         */
        static final String VIDEO_PLAY_15S = "videoplay15s";
        static final String VIDEO_PLAY_40S = "videoplay40s";
        static final String TIMELINE = "timeline";
        static final String VIDEO_XUEBA = "videoxueba";
        static final String VIDEO_PUZZLE = "videopuzzle";
        static final String VIDEO_ASK = "videoask";
        static final String VIDEO_COLLECT = "videocollect";
        static final String VIDEO_AWESOME = "videoawesome";
        static final String VIDEO_BUY = "videobuy";
        static final String VIDEO_SHARE = "videoshare";
        static final String ACTION_ASK = "actionask";
        static final String ACTION_DETAILS = "actiondetails";
        static final String ACTION_CLICK = "actionclick";


        /**
         * 首页点签到
         */
        static final String HOME_SIGNIN = "homesignin";
        /**
         * 首页点学霸说
         */
        static final String HOME_SAVANT = "homesavant";
        /**
         * 首页点banner
         */
        static final String HOME_BANNER_CLICK = "homebannerclick";
        /**
         * 首页点活动文章
         */
        static final String HOME_ACTIVITY_CLICK = "homeactivityclick";
        /**
         * 首页点独家干货文章
         */
        static final String HOME_ORIGINAL = "homeoriginal";
        /**
         * 首页点熊孩子系列文章
         */
        static final String HOME_CHILD = "homechild";
        /**
         * 首页点看视频文章
         */
        static final String HOME_VIDEO = "homevideo";
        /**
         * 听育儿的文章
         */
        static final String ACTION_YUER = "actionyuer";
    }

    /**
     * Builds a fresh map for every call and puts the title under the video-title key shared by all
     * video trackers. A null title is stored as is, because HashMap accepts null values.
     */
    public static void trackVideoAwesome(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_AWESOME, map);
    }

    /**
     * Sends one play event per call. A caller that invokes this again for the same video produces
     * a second event.
     */
    public static void trackVideoPlay(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_PLAY, map);
    }

    public static void trackVideoCollect(Context context, String title) {

        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_COLLECT, map);
    }

    public static void trackVideoAsk(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_ASK, map);
    }

    public static void trackVideoBuy(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_BUY, map);
    }

    public static void trackVideoShare(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_SHARE, map);
    }

    /**
     * Follows the same pattern as the other video trackers: same attribute key, differing only in
     * the event ID.
     */
    public static void trackVideoDetails(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_DETAILS, map);
    }

    public static void trackVideoPlay15s(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_PLAY_15S, map);
    }

    public static void trackVideoPlay40s(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_PLAY_40S, map);
    }

    /**
     * Uses the onEvent overload without a map, so the event carries no attributes.
     */
    public static void trackTimeline(Context context) {
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.TIMELINE);
    }

    /**
     * 视频学霸
     */
    public static void trackVideoXueba(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_XUEBA, map);
    }

    /**
     * 视频拼图
     */
    public static void trackVideoPuzzle(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("视频标题", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.VIDEO_PUZZLE, map);
    }

    /**
     * Reuses the video-tracker pattern but with its own attribute key, so this title is not
     * reported under the video-title key.
     */
    public static void trackActionAsk(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("有问必答", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.ACTION_ASK, map);
    }

    /**
     * The path string is recorded unchanged under its own key. No shortening or validation happens
     * here.
     */
    public static void trackActionClick(Context context, String path) {
        Map<String, String> map = new HashMap<>();
        map.put("行为图片点击", path);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.ACTION_CLICK, map);
    }

    /**
     * Attribute key differs from trackActionAsk's even though both take a title.
     */
    public static void trackActionDetails(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("行为", title);

        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.ACTION_DETAILS, map);
    }

    /**
     * 首页签到
     */
    public static void trackHomeSignin(Context context) {
        // Sends only the event ID, like trackTimeline.
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.HOME_SIGNIN);
    }

    /**
     * 首页学霸
     */
    public static void trackHomeSavant(Context context) {
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.HOME_SAVANT);
    }

    /**
     * 首页banner
     */
    public static void trackHomeBannerClick(Context context, int bannerId) {
        // The attribute map holds strings only, so the int id is converted. For example, bannerId
        // 7 is sent as "7".
        Map<String, String> map = new HashMap<>();
        map.put("首页点击banner", String.valueOf(bannerId));
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.HOME_BANNER_CLICK, map);
    }

    /**
     * 首页活动文章
     */
    public static void trackHomeActivityClick(Context context, String title) {
        // Each home-article tracker uses a different attribute key, so titles from separate
        // sections are kept apart under their own keys.
        Map<String, String> map = new HashMap<>();
        map.put("活动文章", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.HOME_ACTIVITY_CLICK, map);
    }

    /**
     * 独家干货
     */
    public static void trackHomeOriginal(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("独家干货文章", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.HOME_ORIGINAL, map);
    }


    /**
     * 熊孩子系列
     */
    public static void trackHomeChild(Context context, String title) {
        // Same shape as the other home-article trackers; only the key and event ID change.
        Map<String, String> map = new HashMap<>();
        map.put("熊孩子系列文章", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.HOME_CHILD, map);
    }

    /**
     * 看视频
     */
    public static void trackHomeVideo(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("看视频的文章", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.HOME_VIDEO, map);
    }


    /**
     * 听育儿的文章
     */
    public static void trackActionYuer(Context context, String title) {
        // Attribute key matches the text of the method's own doc comment.
        Map<String, String> map = new HashMap<>();
        map.put("听育儿的文章", title);
        com.umeng.analytics.MobclickAgent.onEvent(context, EventNames.ACTION_YUER, map);
    }

}
