// Stand-in for the app's servers: the shop's home page and recommended goods (ApiService.index,
// listRecommendGoods), on "goods", "goodsClasses", "shopBanners", "shopActivities", "hsGroups",
// "specials" and the values "groupBanner" and "recommendText".
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShopHomeHandlers {

    /** Goods of a class shown on the home page besides its newest one. */
    static final int HOME_CLASS_GOODS = 6;

    private ShopHomeHandlers() {
    }

    static void register(ShopApi api) {
        api.on("index.htm", ShopHomeHandlers::index);
        api.on("listRecommendGoods.htm", ShopHomeHandlers::listRecommendGoods);
    }

    /**
     * homebean: banners and activities by sequence, the top classes, per top class its newest goods
     * and the next ones, the group buys and flash sales of now, and the group banner.
     */
    private static JsonElement index(ShopApi.Call call) {
        Store store = call.store;
        long now = System.currentTimeMillis();
        JsonObject home = new JsonObject();

        JsonArray banners = new JsonArray();
        for (JsonObject b : bySequence(store.rows("shopBanners"))) {
            JsonObject item = new JsonObject();
            item.addProperty("imgSrc", Store.str(b, "imgSrc"));
            item.addProperty("title", Store.str(b, "title"));
            item.addProperty("url", Store.str(b, "url"));
            banners.add(item);
        }
        home.add("banner", banners);

        JsonArray classes = new JsonArray();
        JsonArray newGoods = new JsonArray();
        for (JsonObject c : bySequence(store.where("goodsClasses", "parentId", 0))) {
            classes.add(goodsClass(c));
            List<JsonObject> goods = newestGoods(store, ShopApi.classTree(store, Store.lng(c, "id")));
            if (!goods.isEmpty()) {
                JsonObject section = goodsClass(c);
                section.add("goods", ShopApi.goodsItem(store, goods.get(0)));
                JsonArray more = new JsonArray();
                for (JsonObject g : goods.subList(1, Math.min(goods.size(), 1 + HOME_CLASS_GOODS))) {
                    more.add(ShopApi.goodsItem(store, g));
                }
                section.add("goods_list", more);
                newGoods.add(section);
            }
        }
        home.add("classes", classes);
        home.add("newGoods", newGoods);

        JsonArray groups = new JsonArray();
        for (JsonObject g : store.rows("hsGroups")) {
            if (Store.millis(g, "beginTime") <= now && now <= Store.millis(g, "endTime")) {
                groups.add(hsGroup(store, g));
            }
        }
        home.add("apiHsGroups", groups);

        JsonArray specials = new JsonArray();
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject s : store.rows("specials")) {
            if (now <= Store.millis(s, "endTime")) {
                open.add(s);
            }
        }
        open.sort(Comparator.comparingLong(s -> Store.millis(s, "beginTime")));
        for (JsonObject s : open) {
            specials.add(special(store, s, now));
        }
        home.add("apiSpecials", specials);

        JsonArray activities = new JsonArray();
        for (JsonObject a : bySequence(store.rows("shopActivities"))) {
            JsonObject item = new JsonObject();
            item.addProperty("title", Store.str(a, "title"));
            item.addProperty("url", Store.str(a, "url"));
            item.addProperty("imgSrc", Store.str(a, "imgSrc"));
            activities.add(item);
        }
        home.add("activity", activities);

        JsonElement groupBanner = store.value("groupBanner");
        home.add("groupBanner", groupBanner == null ? new JsonObject() : groupBanner.deepCopy());
        return home;
    }

    /**
     * RecommendGoodsbean page {currentPage, pageSize, gc_id}: recommended goods of the class and the
     * classes below it (gc_id -1 or empty: all), best sellers first. msg is the shop's "recommendText".
     */
    private static JsonElement listRecommendGoods(ShopApi.Call call) {
        Store store = call.store;
        long gcId = call.lng("gc_id", -1);
        List<Long> classes = gcId == -1 ? null : ShopApi.classTree(store, gcId);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) {
            if (Store.bool(g, "recommend") && (classes == null || classes.contains(Store.lng(g, "classId")))) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingLong((JsonObject g) -> Store.lng(g, "goods_salenum")).reversed()
                .thenComparingLong(g -> Store.lng(g, "id")));
        JsonElement text = store.value("recommendText");
        call.msg = text == null ? "" : text.getAsString();
        return call.page(goods, g -> ShopApi.goodsItem(store, g));
    }

    /** newGoodsbean without goods: a class as the home page lists it. */
    static JsonObject goodsClass(JsonObject c) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(c, "id"));
        item.addProperty("className", Store.str(c, "className"));
        item.addProperty("icon_acc", Store.str(c, "icon_acc"));
        item.addProperty("level", Store.str(c, "level"));
        item.addProperty("listBtnTxt", Store.str(c, "listBtnTxt"));
        item.addProperty("description", Store.str(c, "description"));
        return item;
    }

    /** apiHsGroupsbean: goods_price is the goods' price, the group pays goods_price x rebate. */
    static JsonObject hsGroup(Store store, JsonObject group) {
        JsonObject goods = store.row("goods", Store.lng(group, "goodsId"));
        JsonObject c = store.row("goodsClasses", Store.lng(goods, "classId"));
        JsonObject item = new JsonObject();
        item.addProperty("goods_id", Store.str(goods, "id"));
        item.addProperty("goods_name", Store.str(goods, "goods_name"));
        item.addProperty("goods_price", Store.str(goods, "goods_current_price"));
        item.addProperty("rebate", Store.str(group, "rebate"));
        item.addProperty("image", Store.str(group, "image"));
        item.addProperty("summary", Store.str(goods, "summary"));
        item.addProperty("className", Store.str(c, "className"));
        return item;
    }

    /** Specialsbean: flash is "true" once the sale has begun; nowTime is the server's clock. */
    static JsonObject special(Store store, JsonObject s, long now) {
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : Store.array(s, "goods")) {
            JsonObject sg = e.getAsJsonObject();
            JsonObject goods = store.row("goods", Store.lng(sg, "goodsId"));
            JsonObject c = store.row("goodsClasses", Store.lng(goods, "classId"));
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", Store.str(goods, "id"));
            item.addProperty("goods_name", Store.str(goods, "goods_name"));
            item.addProperty("goods_price", Store.str(goods, "goods_current_price"));
            item.addProperty("special_price", Store.str(sg, "special_price"));
            item.addProperty("sale", Store.str(sg, "sale"));
            item.addProperty("mainPhotoPath", Store.str(goods, "mainPhotoPath"));
            item.addProperty("summary", Store.str(goods, "summary"));
            item.addProperty("className", Store.str(c, "className"));
            goodsList.add(item);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(s, "id"));
        item.addProperty("title", Store.str(s, "title"));
        item.addProperty("image", Store.str(s, "image"));
        item.addProperty("beginTime", Store.str(s, "beginTime"));
        item.addProperty("endTime", Store.str(s, "endTime"));
        item.addProperty("nowTime", Store.time(now));
        item.addProperty("flash", String.valueOf(Store.millis(s, "beginTime") <= now));
        item.add("apiSpecialGoods", goodsList);
        return item;
    }

    /** Goods of the given classes, newest ("addTime") first. */
    static List<JsonObject> newestGoods(Store store, List<Long> classIds) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) {
            if (classIds.contains(Store.lng(g, "classId"))) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingLong((JsonObject g) -> Store.millis(g, "addTime")).reversed());
        return goods;
    }

    static List<JsonObject> bySequence(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt(r -> Store.integer(r, "sequence")));
        return sorted;
    }
}
