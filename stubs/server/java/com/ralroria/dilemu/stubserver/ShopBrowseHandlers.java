// Stand-in for the app's servers: the shop's browsing endpoints: the category pages
// (goodsClass, listGoods), search with its hot words and the user's history, the goods detail with
// its specs, reviews, similar goods and favourites. On "goodsClasses", "goods", "goodsCombins",
// "evaluations", "hotWords", "searchHistories", "footmarks", "goodsFavorites", "hsGroups",
// "groupTeams" and "specials".
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ShopBrowseHandlers {

    /** Goods shown under a goods detail as "similar". */
    static final int SIMILAR_GOODS = 6;

    private ShopBrowseHandlers() {
    }

    static void register(ShopApi api) {
        api.on("goodsClass.htm", ShopBrowseHandlers::goodsClass);
        api.on("listGoods.htm", ShopBrowseHandlers::listGoods);
        api.on("hotWords.htm", ShopBrowseHandlers::hotWords);
        api.on("searchHistory.htm", ShopBrowseHandlers::searchHistory);
        api.on("delHistory.htm", ShopBrowseHandlers::delHistory);
        api.on("search.htm", ShopBrowseHandlers::search);
        api.on("goods.htm", ShopBrowseHandlers::goods);
        api.on("load_goods_gsp.htm", ShopBrowseHandlers::loadGoodsGsp);
        api.on("goods_evaluation.htm", ShopBrowseHandlers::goodsEvaluation);
        api.on("similar_goods.htm", ShopBrowseHandlers::similarGoods);
        api.on("add_goods_favorite.htm", ShopBrowseHandlers::addGoodsFavorite);
        api.on("favorite_del.htm", ShopBrowseHandlers::favoriteDel);
    }

    // ---- categories ----------------------------------------------------------------------------

    /**
     * Without gc_id (Classify, a JSON body): the top classes with their number of sub-classes.
     * With gc_id (ClassifyItem): classifychildsbean of that class: a newGoods section per sub-class,
     * its recommended goods, and the banners, group buys and flash sales of goods in it.
     */
    private static JsonElement goodsClass(ShopApi.Call call) {
        Store store = call.store;
        if (call.str("gc_id").isEmpty()) {
            JsonArray classes = new JsonArray();
            for (JsonObject c : ShopHomeHandlers.bySequence(store.where("goodsClasses", "parentId", 0))) {
                JsonObject item = ShopHomeHandlers.goodsClass(c);
                item.addProperty("childNum", store.where("goodsClasses", "parentId", Store.lng(c, "id")).size());
                item.addProperty("deleteStatus", "false");
                classes.add(item);
            }
            return classes;
        }
        JsonObject c = store.rowOrFail("goodsClasses", call.lng("gc_id", 0), "分类");
        List<Long> tree = ShopApi.classTree(store, Store.lng(c, "id"));
        List<JsonObject> subClasses = store.where("goodsClasses", "parentId", Store.lng(c, "id"));
        long now = System.currentTimeMillis();
        JsonObject page = new JsonObject();

        JsonArray sections = new JsonArray();
        for (JsonObject sub : ShopHomeHandlers.bySequence(subClasses)) {
            List<Long> subTree = ShopApi.classTree(store, Store.lng(sub, "id"));
            List<JsonObject> goods = ShopHomeHandlers.newestGoods(store, subTree);
            if (!goods.isEmpty()) {
                JsonObject section = ShopHomeHandlers.goodsClass(sub);
                section.add("goods", ShopApi.goodsItem(store, goods.get(0)));
                JsonArray more = new JsonArray();
                for (JsonObject g : goods.subList(1, Math.min(goods.size(), 1 + ShopHomeHandlers.HOME_CLASS_GOODS))) {
                    more.add(ShopApi.goodsItem(store, g));
                }
                section.add("goods_list", more);
                sections.add(section);
            }
        }
        page.add("newGoods", sections);

        JsonObject recommend = new JsonObject();
        recommend.addProperty("className", Store.str(c, "className"));
        recommend.addProperty("level", Store.str(c, "level"));
        recommend.addProperty("childNum", String.valueOf(subClasses.size()));
        recommend.addProperty("deleteStatus", "false");
        JsonArray recommended = new JsonArray();
        for (JsonObject g : ShopHomeHandlers.newestGoods(store, tree)) {
            if (Store.bool(g, "recommend")) {
                recommended.add(ShopApi.goodsItem(store, g));
            }
        }
        recommend.add("goods_list", recommended);
        page.add("recommendClass", recommend);

        JsonArray banners = new JsonArray();
        for (JsonObject b : ShopHomeHandlers.bySequence(store.rows("shopBanners"))) {
            if (pointsInto(store, Store.str(b, "url"), tree)) {
                JsonObject item = new JsonObject();
                item.addProperty("imgSrc", Store.str(b, "imgSrc"));
                item.addProperty("title", Store.str(b, "title"));
                item.addProperty("url", Store.str(b, "url"));
                banners.add(item);
            }
        }
        page.add("banner", banners);

        JsonArray groups = new JsonArray();
        for (JsonObject g : store.rows("hsGroups")) {
            if (running(g, now) && tree.contains(Store.lng(store.row("goods", Store.lng(g, "goodsId")), "classId"))) {
                groups.add(ShopHomeHandlers.hsGroup(store, g));
            }
        }
        page.add("apiHsGroups", groups);

        JsonArray specials = new JsonArray();
        for (JsonObject s : store.rows("specials")) {
            boolean inClass = false;
            for (JsonElement e : Store.array(s, "goods")) {
                JsonObject g = store.row("goods", Store.lng(e.getAsJsonObject(), "goodsId"));
                inClass |= tree.contains(Store.lng(g, "classId"));
            }
            if (inClass && now <= Store.millis(s, "endTime")) {
                specials.add(ShopHomeHandlers.special(store, s, now));
            }
        }
        page.add("apiSpecials", specials);

        JsonElement groupBanner = store.value("groupBanner");
        page.add("groupBanner", groupBanner == null ? new JsonObject() : groupBanner.deepCopy());
        return page;
    }

    /** Whether a banner url ("class://id" or "goods://id") leads into one of the classes. */
    private static boolean pointsInto(Store store, String url, List<Long> classes) {
        String[] parts = url.split("//");
        if (parts.length < 2 || parts[1].isEmpty() || !parts[1].matches("\\d+")) {
            return false;
        }
        if (url.startsWith("class://")) {
            return classes.contains(Long.parseLong(parts[1]));
        }
        return url.startsWith("goods://")
                && classes.contains(Store.lng(store.row("goods", Long.parseLong(parts[1])), "classId"));
    }

    /**
     * searchbean page of a class and the classes below it (gc_id empty: all goods), filtered by the
     * ages minAge-maxAge (overlapping the goods' ages; an empty bound is open) and the price
     * minPrice-maxPrice, ordered by orderBy: 0 as listed, 1 best sellers, 2 newest, 3 goods in a
     * running group buy or flash sale first, 4 price (orderType 0 rising, 1 falling).
     */
    private static JsonElement listGoods(ShopApi.Call call) {
        Store store = call.store;
        List<Long> classes = null;
        if (!call.str("gc_id").isEmpty()) {
            JsonObject c = store.rowOrFail("goodsClasses", call.lng("gc_id", 0), "分类");
            classes = ShopApi.classTree(store, Store.lng(c, "id"));
        }
        BigDecimal minPrice = decimal(call, "minPrice");
        BigDecimal maxPrice = decimal(call, "maxPrice");
        long minAge = call.lng("minAge", -1);
        long maxAge = call.lng("maxAge", Long.MAX_VALUE);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) {
            BigDecimal price = Store.money(g, "goods_current_price");
            if ((classes == null || classes.contains(Store.lng(g, "classId")))
                    && (minPrice == null || price.compareTo(minPrice) >= 0)
                    && (maxPrice == null || price.compareTo(maxPrice) <= 0)
                    && Store.lng(g, "maxAge") >= minAge && Store.lng(g, "minAge") <= maxAge) {
                goods.add(g);
            }
        }
        long now = System.currentTimeMillis();
        switch (call.str("orderBy")) {
            case "1":
                goods.sort(Comparator.comparingLong((JsonObject g) -> Store.lng(g, "goods_salenum")).reversed());
                break;
            case "2":
                goods.sort(Comparator.comparingLong((JsonObject g) -> Store.millis(g, "addTime")).reversed());
                break;
            case "3":
                goods.sort(Comparator.comparing((JsonObject g) -> !(runningGroup(store, g, now) != null
                        || runningSpecial(store, g, now) != null)));
                break;
            case "4":
                Comparator<JsonObject> byPrice = Comparator.comparing(g -> Store.money(g, "goods_current_price"));
                goods.sort("1".equals(call.str("orderType")) ? byPrice.reversed() : byPrice);
                break;
            default:
                break;
        }
        return call.page(goods, g -> ShopApi.goodsItem(store, g));
    }

    /** A price bound of the filter; null when empty, a Failure when not a number. */
    private static BigDecimal decimal(ShopApi.Call call, String field) {
        String value = call.str(field);
        if (value.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw new Failure("价格格式不正确");
        }
    }

    // ---- search ----------------------------------------------------------------------------------

    /** The hot words, joined by commas (the app splits the text of data). */
    private static JsonElement hotWords(ShopApi.Call call) {
        List<String> words = new ArrayList<>();
        JsonElement hot = call.store.value("hotWords");
        for (JsonElement e : hot == null ? new JsonArray() : hot.getAsJsonArray()) {
            words.add(e.getAsString());
        }
        return new JsonPrimitive(String.join(",", words));
    }

    /** The user's searches, newest first (none when not logged in). */
    private static JsonElement searchHistory(ShopApi.Call call) {
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        if (user != null) {
            List<JsonObject> rows = call.store.where("searchHistories", "userId", Store.lng(user, "id"));
            rows.sort(Comparator.comparingLong((JsonObject r) -> Store.millis(r, "time"))
                    .thenComparingLong(r -> Store.lng(r, "id")).reversed());
            for (JsonObject r : rows) {
                JsonObject item = new JsonObject();
                item.addProperty("keyword", Store.str(r, "keyword"));
                list.add(item);
            }
        }
        return list;
    }

    /** Empties the user's search history. */
    private static JsonElement delHistory(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        for (JsonObject r : call.store.where("searchHistories", "userId", Store.lng(user, "id"))) {
            call.store.delete("searchHistories", Store.lng(r, "id"));
        }
        return null;
    }

    /**
     * searchbean page of the goods whose names hold the keyword (spaces left out on both sides;
     * an empty keyword holds all); the keyword joins the logged-in user's history (once, as the
     * newest).
     */
    private static JsonElement search(ShopApi.Call call) {
        Store store = call.store;
        String keyword = call.str("keyword").replace(" ", "");
        JsonObject user = call.user();
        if (user != null && !keyword.isEmpty()) {
            remember(store, "searchHistories", user, "keyword", keyword);
        }
        String wanted = keyword.toLowerCase();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) {
            if (Store.str(g, "goods_name").replace(" ", "").toLowerCase().contains(wanted)) {
                goods.add(g);
            }
        }
        return call.page(goods, g -> ShopApi.goodsItem(store, g));
    }

    // ---- goods detail ----------------------------------------------------------------------------

    /**
     * goodsdetailbean of goods id: its pictures, specs, stock, whether it is in a running flash
     * sale (special_status, the sale's price as goods_price x rebate) or group buy (group_status,
     * flash "true" when a team is open to join), its combination, whether the user keeps it among
     * the favourites, and similar goods. A logged-in user's view is kept as a footmark.
     */
    private static JsonElement goods(ShopApi.Call call) {
        Store store = call.store;
        JsonObject goods = goodsOrFail(call, "id");
        long goodsId = Store.lng(goods, "id");
        long now = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("goods_name", Store.str(goods, "goods_name"));
        d.addProperty("goods_price", Store.str(goods, "goods_price"));
        d.addProperty("goods_current_price", Store.str(goods, "goods_current_price"));
        d.addProperty("goods_salenum", Store.str(goods, "goods_salenum"));
        d.addProperty("goods_inventory", stock(goods));
        d.addProperty("goods_details", Store.str(goods, "goods_details"));
        d.addProperty("summary", Store.str(goods, "summary"));
        d.addProperty("sourceAddr", Store.str(goods, "sourceAddr"));
        d.addProperty("share_url", "https://shop.example/mall/goodsdetail.html?id=" + goodsId);
        d.add("img_list", Store.array(goods, "images").deepCopy());
        d.add("lsSpecifications", Store.array(goods, "specs").deepCopy());

        JsonObject special = runningSpecial(store, goods, now);
        JsonObject group = runningGroup(store, goods, now);
        d.addProperty("special_status", special != null ? "1" : "0");
        d.addProperty("group_status", group != null ? "1" : "0");
        d.addProperty("flash", "false");
        d.addProperty("rebate", "1");
        d.addProperty("percent", "");
        if (special != null) {
            JsonObject saleGoods = specialGoods(special, goodsId);
            d.addProperty("goods_price", Store.str(goods, "goods_current_price"));
            d.addProperty("rebate", specialRebate(goods, saleGoods).toPlainString());
            d.addProperty("beginTime", Store.str(special, "beginTime"));
            d.addProperty("endTime", Store.str(special, "endTime"));
            d.addProperty("nowTime", Store.time(now));
            d.addProperty("flash", "true");
            long inventory = Math.max(1, stock(goods));
            long left = Math.max(0, inventory - Store.lng(saleGoods, "sale"));
            d.addProperty("percent", (left * 100 / inventory) + "%");
        } else if (group != null) {
            d.addProperty("goods_price", Store.str(goods, "goods_current_price"));
            d.addProperty("rebate", Store.str(group, "rebate"));
            boolean teamOpen = !store.where("groupTeams", "groupId", Store.lng(group, "id")).isEmpty();
            d.addProperty("flash", String.valueOf(teamOpen));
        }

        JsonObject combin = store.first("goodsCombins", "goodsId", goodsId);
        d.addProperty("combin_status", combin != null ? "2" : "0");
        if (combin != null) {
            JsonObject apiCombin = new JsonObject();
            BigDecimal sum = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.array(combin, "goodsIds")) {
                JsonObject g = store.row("goods", e.getAsLong());
                sum = sum.add(Store.money(g, "goods_current_price"));
                JsonObject item = new JsonObject();
                item.addProperty("goods_name", Store.str(g, "goods_name"));
                item.addProperty("goods_price", Store.str(g, "goods_current_price"));
                item.addProperty("mainPhotoPath", Store.str(g, "mainPhotoPath"));
                list.add(item);
            }
            apiCombin.addProperty("goods_id", String.valueOf(goodsId));
            apiCombin.addProperty("price", Store.str(combin, "price"));
            apiCombin.addProperty("price_count", Store.money(sum.subtract(Store.money(combin, "price"))));
            apiCombin.add("apiCombinGoods", list);
            d.add("apiCombin", apiCombin);
        }

        JsonObject user = call.user();
        JsonObject favorite = user == null ? null : favorite(store, Store.lng(user, "id"), goodsId);
        d.addProperty("collect", favorite != null ? "1" : "0");
        d.addProperty("collectId", favorite != null ? Store.str(favorite, "id") : "");

        JsonArray similar = new JsonArray();
        for (JsonObject g : similar(store, new HashSet<>(Arrays.asList(goodsId)))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(g, "id"));
            item.addProperty("goods_name", Store.str(g, "goods_name"));
            item.addProperty("goods_current_price", Store.str(g, "goods_current_price"));
            item.addProperty("mainPhotoPath", Store.str(g, "mainPhotoPath"));
            similar.add(item);
        }
        d.add("goods_list", similar);

        if (user != null) {
            remember(store, "footmarks", user, "goodsId", String.valueOf(goodsId));
        }
        return d;
    }

    /** loadgoodsgspbean: price and stock of the goods' spec combination gsp (ids in any order). */
    private static JsonElement loadGoodsGsp(ShopApi.Call call) {
        JsonObject goods = goodsOrFail(call, "id");
        JsonObject sku = sku(goods, call.str("gsp"));
        JsonObject out = new JsonObject();
        out.addProperty("price", Store.str(sku, "price"));
        out.addProperty("count", Store.str(sku, "count"));
        return out;
    }

    /** evaluationlistbean: the goods' reviews (newest first, paged) and their average rating. */
    private static JsonElement goodsEvaluation(ShopApi.Call call) {
        Store store = call.store;
        JsonObject goods = goodsOrFail(call, "goods_id");
        List<JsonObject> rows = store.where("evaluations", "goodsId", Store.lng(goods, "id"));
        rows.sort(Comparator.comparingLong((JsonObject r) -> Store.millis(r, "addTime")).reversed());
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject r : rows) {
            sum = sum.add(Store.money(r, "description_evaluate"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("avg", rows.isEmpty() ? "0"
                : sum.divide(BigDecimal.valueOf(rows.size()), 1, RoundingMode.HALF_UP).toPlainString());
        out.add("data", call.page(rows, r -> {
            JsonObject user = store.row("users", Store.lng(r, "userId"));
            JsonObject item = new JsonObject();
            for (String field : new String[] {"id", "addTime", "description_evaluate", "evaluate_info",
                    "evaluate_pics", "goods_spec"}) {
                item.addProperty(field, Store.str(r, field));
            }
            JsonObject by = new JsonObject();
            by.addProperty("nickname", Store.str(user, "nickname"));
            by.addProperty("avatarUrl", Store.str(user, "avatarUrl"));
            item.add("evaluate_user", by);
            return item;
        }));
        return out;
    }

    /** recordListbean list: goods of the same top classes as the goods ids (comma-separated), not those. */
    private static JsonElement similarGoods(ShopApi.Call call) {
        Set<Long> ids = new HashSet<>();
        for (String id : call.str("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : similar(call.store, ids)) {
            list.add(ShopApi.goodsItem(call.store, g));
        }
        return list;
    }

    /** Keeps goods id among the user's favourites; data is the favourite's id (for favorite_del). */
    private static JsonElement addGoodsFavorite(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        long goodsId = Store.lng(goodsOrFail(call, "id"), "id");
        JsonObject row = favorite(call.store, Store.lng(user, "id"), goodsId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", Store.lng(user, "id"));
            row.addProperty("goodsId", goodsId);
            row.addProperty("time", Store.now());
            call.store.insert("goodsFavorites", row);
        }
        return new JsonPrimitive(Store.str(row, "id"));
    }

    /** Drops the user's favourites mulitId (comma-separated favourite ids). */
    private static JsonElement favoriteDel(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        List<Long> ids = new ArrayList<>();
        for (String id : call.str("mulitId").split(",")) {
            String favoriteId = id.trim();
            JsonObject row = favoriteId.matches("\\d+") ? call.store.row("goodsFavorites", Long.parseLong(favoriteId)) : null;
            if (row == null || Store.lng(row, "userId") != Store.lng(user, "id")) {
                throw Failure.notFound("收藏");
            }
            ids.add(Store.lng(row, "id"));
        }
        for (long id : ids) {
            call.store.delete("goodsFavorites", id);
        }
        return null;
    }

    // ---- helpers shared with the cart ------------------------------------------------------------

    /** The goods named by the field, or a Failure "商品不存在". */
    static JsonObject goodsOrFail(ShopApi.Call call, String field) {
        String id = call.str(field);
        if (!id.matches("\\d+")) {
            throw Failure.notFound("商品");
        }
        return call.store.rowOrFail("goods", Long.parseLong(id), "商品");
    }

    /** The goods' stock: its skus' counts together, or its inventory when it has no specs. */
    static long stock(JsonObject goods) {
        JsonArray skus = Store.array(goods, "skus");
        if (skus.size() == 0) {
            return Store.lng(goods, "inventory");
        }
        long count = 0;
        for (JsonElement e : skus) {
            count += Store.lng(e.getAsJsonObject(), "count");
        }
        return count;
    }

    /** The sku of the spec ids gsp (any order), or a Failure "请选择规格" / "规格不存在". */
    static JsonObject sku(JsonObject goods, String gsp) {
        if (gsp.isEmpty()) {
            throw new Failure("请选择规格");
        }
        Set<String> wanted = new HashSet<>(Arrays.asList(gsp.replace(" ", "").split(",")));
        for (JsonElement e : Store.array(goods, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (new HashSet<>(Arrays.asList(Store.str(sku, "gsp").split(","))).equals(wanted)) {
                return sku;
            }
        }
        throw Failure.notFound("规格");
    }

    /** "颜色:彩虹色 数量:80粒" for the spec ids gsp, in the order of the goods' specs. */
    static String specInfo(JsonObject goods, String gsp) {
        Set<String> ids = new HashSet<>(Arrays.asList(gsp.split(",")));
        List<String> parts = new ArrayList<>();
        for (JsonElement s : Store.array(goods, "specs")) {
            for (JsonElement p : Store.array(s.getAsJsonObject(), "properties")) {
                if (ids.contains(Store.str(p.getAsJsonObject(), "id"))) {
                    parts.add(Store.str(s.getAsJsonObject(), "name") + ":" + Store.str(p.getAsJsonObject(), "value"));
                }
            }
        }
        return String.join(" ", parts);
    }

    static boolean running(JsonObject row, long now) {
        return Store.millis(row, "beginTime") <= now && now <= Store.millis(row, "endTime");
    }

    /** The running group buy of the goods, or null. */
    static JsonObject runningGroup(Store store, JsonObject goods, long now) {
        for (JsonObject g : store.where("hsGroups", "goodsId", Store.lng(goods, "id"))) {
            if (running(g, now)) {
                return g;
            }
        }
        return null;
    }

    /** The running flash sale holding the goods, or null. */
    static JsonObject runningSpecial(Store store, JsonObject goods, long now) {
        for (JsonObject s : store.rows("specials")) {
            if (running(s, now) && specialGoods(s, Store.lng(goods, "id")) != null) {
                return s;
            }
        }
        return null;
    }

    /** The flash sale's entry {goodsId, special_price, sale} of the goods, or null. */
    static JsonObject specialGoods(JsonObject special, long goodsId) {
        for (JsonElement e : Store.array(special, "goods")) {
            if (Store.lng(e.getAsJsonObject(), "goodsId") == goodsId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The sale price over the goods' price: the app shows goods_price x rebate. */
    static BigDecimal specialRebate(JsonObject goods, JsonObject saleGoods) {
        return Store.money(saleGoods, "special_price")
                .divide(Store.money(goods, "goods_current_price"), 6, RoundingMode.HALF_UP);
    }

    private static JsonObject favorite(Store store, long userId, long goodsId) {
        for (JsonObject f : store.where("goodsFavorites", "userId", userId)) {
            if (Store.lng(f, "goodsId") == goodsId) {
                return f;
            }
        }
        return null;
    }

    /** Goods of the top classes of the given goods, best sellers first, the given goods left out. */
    private static List<JsonObject> similar(Store store, Set<Long> goodsIds) {
        Set<Long> classes = new HashSet<>();
        for (long id : goodsIds) {
            JsonObject c = store.row("goodsClasses", Store.lng(store.row("goods", id), "classId"));
            while (c != null && Store.lng(c, "parentId") != 0) {
                c = store.row("goodsClasses", Store.lng(c, "parentId"));
            }
            if (c != null) {
                classes.addAll(ShopApi.classTree(store, Store.lng(c, "id")));
            }
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : store.rows("goods")) {
            if (classes.contains(Store.lng(g, "classId")) && !goodsIds.contains(Store.lng(g, "id"))) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingLong((JsonObject g) -> Store.lng(g, "goods_salenum")).reversed());
        return goods.subList(0, Math.min(goods.size(), SIMILAR_GOODS));
    }

    /** The user's row of this table for the value becomes the newest (an older one for it goes). */
    private static void remember(Store store, String table, JsonObject user, String field, String value) {
        for (JsonObject r : store.where(table, "userId", Store.lng(user, "id"))) {
            if (Store.str(r, field).equals(value)) {
                store.delete(table, Store.lng(r, "id"));
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty(field, value);
        row.addProperty("time", Store.now());
        store.insert(table, row);
    }
}
