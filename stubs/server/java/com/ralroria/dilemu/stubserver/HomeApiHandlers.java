// Stand-in for the app's servers: the main API's home feed (com.ralroria.dilemu.http.api.HomeApi), on
// the "homeBanners", "homeEntries" (kind huodong / yuanchuang / yuerdaxiaoshi / kanshipin / tingyuer),
// "behaviorTypes", "behaviors" and "behaviorReads" tables.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeApiHandlers {

    /** Entries per section of the home page (the full lists are the mainpage/.../list endpoints). */
    static final int HOME_SECTION_SIZE = 4;
    /** Behaviours shown under the home page's behaviour type. */
    static final int HOME_BEHAVIORS = 3;

    private HomeApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("mainpage/view", HomeApiHandlers::homePage);
    }

    /**
     * BaseRequest: HomeListResponse. Enabled banners by sequence; the newest enabled entries of each
     * section; and the behaviour type of the newest behaviour with its newest behaviours, each marked
     * read when the caller has read it.
     */
    private static JsonObject homePage(MainApi.Call call) {
        JsonObject out = new JsonObject();
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject b : call.store.rows("homeBanners")) {
            if (Store.bool(b, "enable")) {
                banners.add(b);
            }
        }
        banners.sort(Comparator.comparingInt(b -> Store.integer(b, "sequence")));
        JsonArray bannerList = new JsonArray();
        for (JsonObject b : banners) {
            bannerList.add(banner(b));
        }
        out.add("banners", bannerList);
        out.add("xianXiaHuoDongList", section(call.store, "huodong", HOME_SECTION_SIZE));
        out.add("reDianYuanChuangList", section(call.store, "yuanchuang", HOME_SECTION_SIZE));
        out.add("yuErDaXiaoShiList", section(call.store, "yuerdaxiaoshi", HOME_SECTION_SIZE));
        out.add("kanShiPinList", section(call.store, "kanshipin", HOME_SECTION_SIZE));

        List<JsonObject> behaviors = newestFirst(call.store.where("behaviors", "status", 1));
        if (!behaviors.isEmpty()) {
            JsonObject type = call.store.row("behaviorTypes", Store.lng(behaviors.get(0), "typeId"));
            JsonArray shown = new JsonArray();
            for (JsonObject b : behaviors) {
                if (Store.lng(b, "typeId") == Store.lng(type, "id") && shown.size() < HOME_BEHAVIORS) {
                    shown.add(behavior(call.store, b, call.user()));
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.lng(type, "id"));
            t.addProperty("name", Store.str(type, "name"));
            t.addProperty("imageUrl", Store.str(type, "imageUrl"));
            t.addProperty("status", Store.str(type, "status"));
            t.add("behaviors", shown);
            out.add("behaviorType", t);
        }
        return out;
    }

    /** HomeBannerItem. */
    static JsonObject banner(JsonObject b) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(b, "id"));
        item.addProperty("type", Store.integer(b, "type"));
        item.addProperty("videoId", Store.lng(b, "videoId"));
        item.addProperty("imageUrl", Store.str(b, "imageUrl"));
        item.addProperty("webUrl", Store.str(b, "webUrl"));
        item.addProperty("productId", Store.lng(b, "productId"));
        item.addProperty("sequence", Store.integer(b, "sequence"));
        item.addProperty("enable", Store.bool(b, "enable"));
        return item;
    }

    /** The newest enabled entries of a kind, at most limit (0 = all). */
    static JsonArray section(Store store, String kind, int limit) {
        JsonArray list = new JsonArray();
        for (JsonObject e : newestFirst(enabledEntries(store, kind))) {
            if (limit > 0 && list.size() == limit) {
                break;
            }
            list.add(entry(e));
        }
        return list;
    }

    static List<JsonObject> enabledEntries(Store store, String kind) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject e : store.where("homeEntries", "kind", kind)) {
            if (Store.bool(e, "enable")) {
                entries.add(e);
            }
        }
        return entries;
    }

    /** An entry as the Home*Item classes hold it (text for articles, videoId for videos). */
    static JsonObject entry(JsonObject e) {
        String kind = Store.str(e, "kind");
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(e, "id"));
        item.addProperty("title", Store.str(e, "title"));
        if (kind.equals("yuanchuang") || kind.equals("tingyuer")) {
            item.addProperty("text", Store.str(e, "text"));
        }
        if (kind.equals("kanshipin")) {
            item.addProperty("videoId", Store.lng(e, "videoId"));
        }
        item.addProperty("author", Store.str(e, "author"));
        item.addProperty("imageUrl", Store.str(e, "imageUrl"));
        item.addProperty("webUrl", Store.str(e, "webUrl"));
        item.addProperty("time", MainApi.time(e, "time"));
        item.addProperty("enable", Store.bool(e, "enable"));
        return item;
    }

    /** HttpBehavior; read is 1 when the user (may be null) has read it. */
    static JsonObject behavior(Store store, JsonObject b, JsonObject user) {
        boolean read = false;
        if (user != null) {
            for (JsonObject r : store.where("behaviorReads", "behaviorId", Store.lng(b, "id"))) {
                read |= Store.lng(r, "userId") == Store.lng(user, "id");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(b, "id"));
        item.addProperty("name", Store.str(b, "name"));
        item.addProperty("text", Store.str(b, "text"));
        item.addProperty("imageUrl", Store.str(b, "imageUrl"));
        item.addProperty("detailUrl", Store.str(b, "detailUrl"));
        item.addProperty("time", MainApi.time(b, "time"));
        item.addProperty("status", Store.integer(b, "status"));
        item.addProperty("read", read ? 1 : 0);
        return item;
    }

    /** Rows by their "time", newest first (ties: larger id first). */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject r) -> Store.millis(r, "time"))
                .thenComparingLong(r -> Store.lng(r, "id")).reversed());
        return sorted;
    }
}
