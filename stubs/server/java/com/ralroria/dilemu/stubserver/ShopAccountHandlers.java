// Stand-in for the app's servers: the endpoints of the shop's group buys, flash sales, coupons, footprints, sign-in, messages and personal centre (S10-S17).
// Group buys: a "groupTeams" row is one team of a "hsGroups" group, opened by leaderId; the orders
// that joined it are in orderIds ("orders" ids). Its members are the leader and the users of its
// paid orders; it is full at the group's count and fails when the group ends before that. A group
// order shows "10" unpaid, "21" waiting, "22" failed, and once the team is full its own status.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class ShopAccountHandlers {

    /** Where a team's invitation page lives (share_url). */
    static final String SHARE_URL = "https://shop.example/hsshop/group_share.htm?teamId=";

    private ShopAccountHandlers() {
    }

    static void register(ShopApi api) {
        api.on("hsGroup.htm", ShopAccountHandlers::hsGroup);
        api.on("getHsGrouped.htm", ShopAccountHandlers::getHsGrouped);
        api.on("listHsGroup.htm", ShopAccountHandlers::listHsGroup);
        api.on("removeHsGroup.htm", ShopAccountHandlers::removeHsGroup);
        api.on("special.htm", ShopAccountHandlers::special);
        api.on("pushData.htm", ShopAccountHandlers::pushData);
        api.on("cancelPush.htm", ShopAccountHandlers::cancelPush);
        api.on("coupon.htm", ShopAccountHandlers::coupon);
        api.on("footmark.htm", call -> goodsPage(call, "footmarks"));
        api.on("favorite_goods.htm", call -> goodsPage(call, "goodsFavorites"));
        api.on("delFootmark.htm", ShopAccountHandlers::delFootmark);
        api.on("sign.htm", ShopAccountHandlers::sign);
        api.on("signList.htm", ShopAccountHandlers::signList);
        api.on("message.htm", ShopAccountHandlers::message);
        api.on("message_info.htm", ShopAccountHandlers::messageInfo);
        api.on("user_account.htm", ShopAccountHandlers::userAccount);
        api.on("exchange.htm", ShopAccountHandlers::exchange);
        api.on("hx_init.htm", ShopAccountHandlers::hxInit);
    }

    // ---- group buys -----------------------------------------------------------------------------

    /**
     * Base2Result<hsGroupbean>: the groups open now; buy is the pieces sold in them, flash is true
     * when a team of the group is open that the user is not in (join instead of opening one).
     */
    private static JsonElement hsGroup(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.user();
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject g : store.rows("hsGroups")) {
            if (Store.millis(g, "beginTime") > now || now > Store.millis(g, "endTime")) {
                continue;
            }
            JsonObject item = ShopHomeHandlers.hsGroup(store, g);
            item.addProperty("count", Store.str(g, "count"));
            item.addProperty("listTxt", Store.str(g, "listTxt"));
            item.addProperty("goods_transfee", Store.str(g, "goods_transfee"));
            long buy = 0;
            boolean open = false;
            for (JsonObject team : store.where("groupTeams", "groupId", Store.lng(g, "id"))) {
                for (JsonObject order : teamOrders(store, team)) {
                    if (paid(order)) {
                        buy += pieces(order);
                    }
                }
                open |= teamStatus(store, team, now).equals("21")
                        && (user == null || !memberIds(store, team).contains(Store.lng(user, "id")));
            }
            item.addProperty("buy", String.valueOf(buy));
            item.addProperty("flash", open);
            list.add(item);
        }
        return list;
    }

    /** getHsGroupedbean of one of the user's group orders {order_id}. */
    private static JsonElement getHsGrouped(ShopApi.Call call) {
        Store store = call.store;
        JsonObject order = groupOrder(call);
        JsonObject team = teamOf(store, order);
        JsonObject group = store.row("hsGroups", Store.lng(team, "groupId"));
        long now = System.currentTimeMillis();
        String status = orderStatus(store, order, team, now);
        JsonObject item = groupOrderItem(store, order, team, status);
        item.add("apiAddress", ShopOrderHandlers.address(store, store.row("addresses", Store.lng(order, "addressId"))));
        item.addProperty("beginTime", Store.str(team, "beginTime"));
        item.addProperty("count", Store.str(group, "count"));
        item.addProperty("endTime", full(store, team) ? fullTime(store, team) : Store.str(group, "endTime"));
        item.addProperty("nowTime", Store.time(now));
        JsonObject goods = store.row("goods", Store.lng(firstItem(order), "goodsId"));
        item.addProperty("goods_id", Store.str(goods, "id"));
        JsonArray users = new JsonArray();
        for (long id : memberIds(store, team)) {
            JsonObject member = store.row("users", id);
            JsonObject u = new JsonObject();
            u.addProperty("avatarUrl", Store.str(member, "avatarUrl"));
            u.addProperty("nickname", Store.str(member, "nickname"));
            users.add(u);
        }
        item.add("hsUsers", users);
        return item;
    }

    /**
     * listHsGroupbean page {type, currentPage, pageSize} of the user's group orders, newest first:
     * type 1 waiting ("21"), 2 done (team full), 3 failed ("10", "22"), else all.
     */
    private static JsonElement listHsGroup(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.requireUser();
        int type = call.integer("type", 0);
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : store.where("orders", "userId", Store.lng(user, "id"))) {
            JsonObject team = teamOf(store, order);
            if (team == null) {
                continue;
            }
            String status = orderStatus(store, order, team, now);
            boolean failed = status.equals("10") || status.equals("22");
            if (type == 1 && !status.equals("21") || type == 2 && (failed || status.equals("21"))
                    || type == 3 && !failed) {
                continue;
            }
            rows.add(groupOrderItem(store, order, team, status));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addTime")).reversed());
        return call.page(rows, o -> o);
    }

    /** Deletes one of the user's failed group orders {order_id} and takes it out of its team. */
    private static JsonElement removeHsGroup(ShopApi.Call call) {
        Store store = call.store;
        JsonObject order = groupOrder(call);
        JsonObject team = teamOf(store, order);
        String status = orderStatus(store, order, team, System.currentTimeMillis());
        if (!status.equals("10") && !status.equals("22")) {
            throw new Failure("只能删除拼团失败的订单");
        }
        JsonArray ids = Store.array(team, "orderIds");
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsLong() == Store.lng(order, "id")) {
                ids.remove(i);
            }
        }
        store.delete("orders", Store.lng(order, "id"));
        return null;
    }

    /** The user's order {order_id} that is in a team, or a Failure. */
    private static JsonObject groupOrder(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        for (JsonObject order : call.store.where("orders", "order_id", call.str("order_id"))) {
            if (Store.lng(order, "userId") == Store.lng(user, "id") && teamOf(call.store, order) != null) {
                return order;
            }
        }
        throw Failure.notFound("拼团订单");
    }

    private static JsonObject teamOf(Store store, JsonObject order) {
        for (JsonObject team : store.rows("groupTeams")) {
            for (JsonElement id : Store.array(team, "orderIds")) {
                if (id.getAsLong() == Store.lng(order, "id")) {
                    return team;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> teamOrders(Store store, JsonObject team) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement id : Store.array(team, "orderIds")) {
            JsonObject order = store.row("orders", id.getAsLong());
            if (order != null) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The leader, then the users of the team's paid orders, each once. */
    static Set<Long> memberIds(Store store, JsonObject team) {
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(Store.lng(team, "leaderId"));
        for (JsonObject order : teamOrders(store, team)) {
            if (paid(order)) {
                ids.add(Store.lng(order, "userId"));
            }
        }
        return ids;
    }

    private static boolean full(Store store, JsonObject team) {
        JsonObject group = store.row("hsGroups", Store.lng(team, "groupId"));
        return memberIds(store, team).size() >= Store.integer(group, "count");
    }

    /** When the last member paid. */
    private static String fullTime(Store store, JsonObject team) {
        String time = Store.str(team, "beginTime");
        for (JsonObject order : teamOrders(store, team)) {
            if (paid(order) && Store.str(order, "payTime").compareTo(time) > 0) {
                time = Store.str(order, "payTime");
            }
        }
        return time;
    }

    /** "21" open, "22" failed (the group ended first), "" full. */
    private static String teamStatus(Store store, JsonObject team, long now) {
        if (full(store, team)) {
            return "";
        }
        JsonObject group = store.row("hsGroups", Store.lng(team, "groupId"));
        return now > Store.millis(group, "endTime") ? "22" : "21";
    }

    private static String orderStatus(Store store, JsonObject order, JsonObject team, long now) {
        if (!paid(order)) {
            return "10";
        }
        String status = teamStatus(store, team, now);
        return status.isEmpty() ? Store.str(order, "order_status") : status;
    }

    private static boolean paid(JsonObject order) {
        String status = Store.str(order, "order_status");
        return !status.equals("10") && !status.equals("0");
    }

    private static JsonObject firstItem(JsonObject order) {
        JsonArray items = Store.array(order, "items");
        return items.size() == 0 ? new JsonObject() : items.get(0).getAsJsonObject();
    }

    private static long pieces(JsonObject order) {
        long count = 0;
        for (JsonElement e : Store.array(order, "items")) {
            count += Store.lng(e.getAsJsonObject(), "count");
        }
        return count;
    }

    /** listHsGroupitembean; totalPrice is the goods and the shipping, less the points' deduction and the coupon. */
    private static JsonObject groupOrderItem(Store store, JsonObject order, JsonObject team, String status) {
        JsonObject first = firstItem(order);
        JsonObject goods = store.row("goods", Store.lng(first, "goodsId"));
        JsonObject item = new JsonObject();
        item.addProperty("goodsCount", String.valueOf(pieces(order)));
        item.addProperty("goods_name", Store.str(goods, "goods_name"));
        item.addProperty("mainPhotoPath", Store.str(goods, "mainPhotoPath"));
        item.addProperty("order_id", Store.str(order, "order_id"));
        item.addProperty("order_status", status);
        item.addProperty("price", Store.str(first, "price"));
        item.addProperty("share_url", SHARE_URL + Store.str(team, "id"));
        item.addProperty("ship_price", Store.str(order, "ship_price"));
        item.addProperty("spec_info", Store.str(first, "spec_info"));
        item.addProperty("totalPrice", Store.money(ShopOrderHandlers.total(store, order)));
        item.addProperty("addTime", Store.str(order, "addTime"));
        return item;
    }

    // ---- flash sales ----------------------------------------------------------------------------

    /** Base2Result<Specialsbean>: the sessions not ended, by begin; flash is the user's reminder. */
    private static JsonElement special(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.user();
        long now = System.currentTimeMillis();
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject s : store.rows("specials")) {
            if (now <= Store.millis(s, "endTime")) {
                open.add(s);
            }
        }
        open.sort(Comparator.comparingLong(s -> Store.millis(s, "beginTime")));
        JsonArray list = new JsonArray();
        for (JsonObject s : open) {
            JsonObject item = ShopHomeHandlers.special(store, s, now);
            item.addProperty("flash", String.valueOf(user != null && reminder(store, user, s) != null));
            list.add(item);
        }
        return list;
    }

    /** A reminder {active_id, time (the session's title)} for a session not yet begun. */
    private static JsonElement pushData(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject s = call.store.rowOrFail("specials", call.lng("active_id", 0), "活动");
        if (Store.millis(s, "beginTime") <= System.currentTimeMillis()) {
            throw new Failure("本场已开始");
        }
        if (reminder(call.store, user, s) != null) {
            throw new Failure("已设置提醒");
        }
        JsonObject push = new JsonObject();
        push.addProperty("userId", Store.lng(user, "id"));
        push.addProperty("specialId", Store.lng(s, "id"));
        push.addProperty("title", call.str("time"));
        push.addProperty("time", Store.now());
        call.store.insert("specialPushes", push);
        return new JsonObject();
    }

    private static JsonElement cancelPush(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject s = call.store.rowOrFail("specials", call.lng("active_id", 0), "活动");
        JsonObject push = reminder(call.store, user, s);
        if (push == null) {
            throw new Failure("未设置提醒");
        }
        call.store.delete("specialPushes", Store.lng(push, "id"));
        return null;
    }

    private static JsonObject reminder(Store store, JsonObject user, JsonObject special) {
        for (JsonObject push : store.where("specialPushes", "userId", Store.lng(user, "id"))) {
            if (Store.lng(push, "specialId") == Store.lng(special, "id")) {
                return push;
            }
        }
        return null;
    }

    // ---- coupons, footprints, favourites --------------------------------------------------------

    /** disconnutbean page: the user's unused coupons not yet expired, the soonest to end first. */
    private static JsonElement coupon(ShopApi.Call call) {
        Store store = call.store;
        List<JsonObject> rows = usableCoupons(store, call.requireUser());
        rows.sort(Comparator.comparing((JsonObject c) -> Store.str(coupon(store, c), "coupon_end_time")));
        return call.page(rows, c -> {
            JsonObject coupon = coupon(store, c);
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(c, "id"));
            JsonObject inner = new JsonObject();
            for (String field : new String[] {"id", "coupon_name", "coupon_amount", "coupon_order_amount",
                    "coupon_begin_time", "coupon_end_time", "coupon_count"}) {
                inner.addProperty(field, Store.str(coupon, field));
            }
            item.add("coupon", inner);
            return item;
        });
    }

    private static JsonObject coupon(Store store, JsonObject couponInfo) {
        return store.row("coupons", Store.lng(couponInfo, "couponId"));
    }

    private static List<JsonObject> usableCoupons(Store store, JsonObject user) {
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("couponInfos", "userId", Store.lng(user, "id"))) {
            JsonObject coupon = coupon(store, c);
            if (Store.integer(c, "status") == 0 && coupon != null && now <= Store.millis(coupon, "coupon_end_time")) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** footmarkbean page of the user's goods in the table, newest first, each goods once. */
    private static JsonElement goodsPage(ShopApi.Call call, String table) {
        Store store = call.store;
        List<JsonObject> marks = store.where(table, "userId", Store.lng(call.requireUser(), "id"));
        marks.sort(Comparator.comparing((JsonObject m) -> Store.str(m, "time")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        Set<Long> seen = new LinkedHashSet<>();
        for (JsonObject m : marks) {
            if (store.row("goods", Store.lng(m, "goodsId")) != null && seen.add(Store.lng(m, "goodsId"))) {
                rows.add(m);
            }
        }
        return call.page(rows, m -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(m, "id"));
            item.addProperty("addTime", Store.str(m, "time"));
            item.addProperty("deleteStatus", "false");
            item.add("goods", ShopApi.goodsItem(store, store.row("goods", Store.lng(m, "goodsId"))));
            return item;
        });
    }

    /** Clears the user's footprints. */
    private static JsonElement delFootmark(ShopApi.Call call) {
        for (JsonObject m : call.store.where("footmarks", "userId", Store.lng(call.requireUser(), "id"))) {
            call.store.delete("footmarks", Store.lng(m, "id"));
        }
        return null;
    }

    // ---- sign-in, points ------------------------------------------------------------------------

    /** Signs the user in for today; the points are those of the streak's day (value "signIntegrals"). */
    private static JsonElement sign(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.requireUser();
        String today = today();
        if (signedOn(store, user, today)) {
            throw new Failure("今天已经签到过了");
        }
        JsonArray points = store.value("signIntegrals").getAsJsonArray();
        int day = Math.min(streak(store, user) + 1, points.size());
        int integral = points.get(day - 1).getAsInt();
        JsonObject sign = new JsonObject();
        sign.addProperty("userId", Store.lng(user, "id"));
        sign.addProperty("date", today);
        sign.addProperty("integral", integral);
        store.insert("signs", sign);
        JsonObject account = account(store, user);
        account.addProperty("integral", Store.lng(account, "integral") + integral);
        call.msg = "签到成功，获得" + integral + "积分";
        return null;
    }

    /** signDaysbean: the streak up to today, whether today is signed, the points and the week's points. */
    private static JsonElement signList(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("avatarUrl", Store.str(user, "avatarUrl"));
        data.addProperty("integral", Store.str(account(store, user), "integral"));
        data.addProperty("isSign", signedOn(store, user, today()));
        JsonArray list = new JsonArray();
        for (JsonElement e : store.value("signIntegrals").getAsJsonArray()) {
            JsonObject num = new JsonObject();
            num.addProperty("num", e.getAsString());
            list.add(num);
        }
        data.add("list", list);
        data.addProperty("signDays", streak(store, user));
        return data;
    }

    private static String today() {
        return Store.now().substring(0, 10);
    }

    private static boolean signedOn(Store store, JsonObject user, String date) {
        for (JsonObject s : store.where("signs", "userId", Store.lng(user, "id"))) {
            if (Store.str(s, "date").equals(date)) {
                return true;
            }
        }
        return false;
    }

    /** Days signed in a row up to today, or up to yesterday while today is not signed. */
    private static int streak(Store store, JsonObject user) {
        long day = Store.millis(today());
        if (!signedOn(store, user, today())) {
            day -= 86_400_000L;
        }
        int days = 0;
        while (signedOn(store, user, Store.time(day).substring(0, 10))) {
            days++;
            day -= 86_400_000L;
        }
        return days;
    }

    /** The user's "shopAccounts" row, made on first use. */
    private static JsonObject account(Store store, JsonObject user) {
        JsonObject account = store.first("shopAccounts", "userId", Store.lng(user, "id"));
        if (account == null) {
            account = new JsonObject();
            account.addProperty("userId", Store.lng(user, "id"));
            account.addProperty("integral", 0);
            account.addProperty("gold", 0);
            store.insert("shopAccounts", account);
        }
        return account;
    }

    /** useraccountbean: the user's orders by status (10 to 40), usable coupons, points, today's sign. */
    private static JsonElement userAccount(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.requireUser();
        int[] counts = new int[5];
        for (JsonObject order : store.where("orders", "userId", Store.lng(user, "id"))) {
            String status = Store.str(order, "order_status");
            for (int i = 1; i <= 4; i++) {
                if (status.equals(String.valueOf(i * 10))) {
                    counts[i]++;
                }
            }
        }
        JsonObject account = account(store, user);
        JsonObject data = new JsonObject();
        data.addProperty("isSign", signedOn(store, user, today()));
        data.addProperty("coupons", String.valueOf(usableCoupons(store, user).size()));
        data.addProperty("gold", Store.str(account, "gold"));
        data.addProperty("integral", Store.str(account, "integral"));
        data.addProperty("order_submit", String.valueOf(counts[1]));
        data.addProperty("order_pay", String.valueOf(counts[2]));
        data.addProperty("order_shipping", String.valueOf(counts[3]));
        data.addProperty("order_receive", String.valueOf(counts[4]));
        return data;
    }

    /** exchangeitembean page of the user's points records (the sign-ins), newest first, with the points. */
    private static JsonElement exchange(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.requireUser();
        List<JsonObject> signs = store.where("signs", "userId", Store.lng(user, "id"));
        signs.sort(Comparator.comparing((JsonObject s) -> Store.str(s, "date")).reversed());
        JsonObject page = call.page(signs, s -> {
            JsonObject item = new JsonObject();
            item.addProperty("integral", Store.str(s, "integral"));
            item.addProperty("addTime", Store.str(s, "date"));
            return item;
        });
        page.addProperty("integral", Store.str(account(store, user), "integral"));
        return page;
    }

    /** hxinitbean: the user's customer-service (IM) account, made on first use. */
    private static JsonElement hxInit(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject hx = call.store.first("hxAccounts", "userId", Store.lng(user, "id"));
        if (hx == null) {
            hx = new JsonObject();
            hx.addProperty("userId", Store.lng(user, "id"));
            hx.addProperty("hx_id", "hs_user_" + Store.lng(user, "id"));
            hx.addProperty("hx_pwd", UUID.randomUUID().toString().replace("-", ""));
            call.store.insert("hxAccounts", hx);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hx_id", Store.str(hx, "hx_id"));
        data.addProperty("hx_pwd", Store.str(hx, "hx_pwd"));
        return data;
    }

    // ---- messages -------------------------------------------------------------------------------

    /** messagebean page: the user's messages and those to all (userId 0), newest first. */
    private static JsonElement message(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : call.store.rows("messages")) {
            if (visible(m, user)) {
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparing((JsonObject m) -> Store.str(m, "addTime")).reversed());
        return call.page(rows, ShopAccountHandlers::messageItem);
    }

    /** One message {id}, which is then read: "read" 1 for the user's own, readBy for one to all. */
    private static JsonElement messageInfo(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject m = call.store.row("messages", call.lng("id", 0));
        if (m == null || !visible(m, user)) {
            throw Failure.notFound("消息");
        }
        if (Store.lng(m, "userId") == 0) {
            JsonArray readBy = Store.array(m, "readBy");
            if (!readBy.contains(new JsonPrimitive(Store.lng(user, "id")))) {
                readBy.add(Store.lng(user, "id"));
            }
            m.add("readBy", readBy);
        } else {
            m.addProperty("read", 1);
        }
        return messageItem(m);
    }

    private static boolean visible(JsonObject m, JsonObject user) {
        return Store.lng(m, "userId") == 0 || Store.lng(m, "userId") == Store.lng(user, "id");
    }

    private static JsonElement messageItem(JsonObject m) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(m, "id"));
        item.addProperty("title", Store.str(m, "title"));
        item.addProperty("content", Store.str(m, "content"));
        item.addProperty("addTime", Store.str(m, "addTime"));
        return item;
    }
}
