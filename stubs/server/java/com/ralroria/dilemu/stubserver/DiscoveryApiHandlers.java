// Stand-in for the app's servers: the endpoints of the home feed lists and search: the
// paged mainpage lists (HomeApi) on "homeBanners" and "homeEntries"; the video search (VideoApi
// video/s, video/s/keyword) on "videos" and the value "videoKeywords"; the behaviour search
// (Behavior2Api behavior2/s) on "behaviors".
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class DiscoveryApiHandlers {

    private DiscoveryApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("mainpage/banner/list", DiscoveryApiHandlers::banners);
        api.on("mainpage/huodong/list", call -> entries(call, "huodong", "xianXiaHuoDongList"));
        api.on("mainpage/yuanchuang/list", call -> entries(call, "yuanchuang", "reDianYuanChuangList"));
        api.on("mainpage/yuer-daxiaoshi/list", call -> entries(call, "yuerdaxiaoshi", "yuErDaXiaoShiList"));
        api.on("mainpage/kan-shipin/list", call -> entries(call, "kanshipin", "kanShiPinList"));
        api.on("mainpage/ting-yuer/list", call -> entries(call, "tingyuer", "tingYuErList"));
        api.on("video/s/keyword", DiscoveryApiHandlers::videoKeywords);
        api.on("video/s", DiscoveryApiHandlers::searchVideos);
        api.on("behavior2/s", DiscoveryApiHandlers::searchBehaviors);
    }

    /** BaseRequest: HomeBannerListResponse, the enabled banners by sequence. */
    private static JsonObject banners(MainApi.Call call) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject b : call.store.rows("homeBanners")) {
            if (Store.bool(b, "enable")) {
                banners.add(b);
            }
        }
        banners.sort(Comparator.comparingInt(b -> Store.integer(b, "sequence")));
        JsonArray list = new JsonArray();
        for (JsonObject b : banners) {
            list.add(HomeApiHandlers.banner(b));
        }
        JsonObject out = new JsonObject();
        out.add("banners", list);
        return out;
    }

    /** BaseListRequest: one page of the enabled entries of a kind, newest first, under field. */
    private static JsonObject entries(MainApi.Call call, String kind, String field) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject e : call.page(HomeApiHandlers.newestFirst(
                HomeApiHandlers.enabledEntries(call.store, kind)), out)) {
            list.add(HomeApiHandlers.entry(e));
        }
        out.add(field, list);
        return out;
    }

    /** BaseRequest: VideoKeywordResponse, the hot search keywords. */
    private static JsonObject videoKeywords(MainApi.Call call) {
        JsonArray keywords = new JsonArray();
        JsonElement value = call.store.value("videoKeywords");
        if (value != null && value.isJsonArray()) {
            keywords.addAll(value.getAsJsonArray());
        }
        JsonObject out = new JsonObject();
        out.add("keywords", keywords);
        return out;
    }

    /**
     * VideoSearchRequest {pageIndex, pageSize, text}: VideoListResponse, the videos whose title,
     * text or keywords hold the text, newest first.
     */
    private static JsonObject searchVideos(MainApi.Call call) {
        String text = call.required("text", "搜索内容").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : call.store.rows("videos")) {
            StringBuilder words = new StringBuilder(Store.str(v, "title")).append('\n')
                    .append(Store.str(v, "titleEnglish")).append('\n').append(Store.str(v, "text"));
            for (JsonElement k : Store.array(v, "keywords")) {
                words.append('\n').append(k.getAsString());
            }
            if (words.toString().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(v);
            }
        }
        JsonObject out = new JsonObject();
        JsonArray videos = new JsonArray();
        for (JsonObject v : call.page(HomeApiHandlers.newestFirst(found), out)) {
            videos.add(ParentingApiHandlers.videoItem(v));
        }
        out.add("videos", videos);
        return out;
    }

    /**
     * BehaviorSearchRequest {s, pageIndex, pageSize}: BehaviorListResponse, the published
     * behaviours whose name or text holds s, newest first.
     */
    private static JsonObject searchBehaviors(MainApi.Call call) {
        String s = call.required("s", "搜索内容").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : call.store.where("behaviors", "status", 1)) {
            String words = Store.str(b, "name") + "\n" + Store.str(b, "text");
            if (words.toLowerCase(Locale.ROOT).contains(s)) {
                found.add(b);
            }
        }
        JsonObject out = new JsonObject();
        JsonArray behaviors = new JsonArray();
        JsonObject user = call.user();
        for (JsonObject b : call.page(HomeApiHandlers.newestFirst(found), out)) {
            behaviors.add(HomeApiHandlers.behavior(call.store, b, user));
        }
        out.add("behaviors", behaviors);
        return out;
    }
}
