// Stand-in for the app's servers: the endpoints of the shop's checkout, orders, after-sale and addresses (S6-S9),
// on "carts", "orders" (with their "items"), "saleServices" (one per order, by orderId), "addresses", "areas",
// "transportWays", "freeShipAmount", "coupons"/"couponInfos", "shopAccounts" (points), "expressCompanies" and
// "evaluations". Order ids in requests are the orders' row ids; order_id is the order number shown.
// Order status: 0 cancelled, 10 unpaid, 20 paid, 30 shipped, 40 received, 50 reviewed; after-sale: 41 applied,
// 42 approved (send the goods back), 43 sent back, 45 seller shipped the exchange, 46 done, 49 refused.
// Alipay's asynchronous notice of a paid order comes to alipay_notify.htm (the Alipay stand-in posts it).
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class ShopOrderHandlers {

    /** Points a deduction of one yuan takes. */
    static final int POINTS_PER_YUAN = 100;

    private ShopOrderHandlers() {
    }

    static void register(ShopApi api) {
        api.on("goods_cart2.htm", ShopOrderHandlers::checkout);
        api.on("load_transport.htm", ShopOrderHandlers::loadTransport);
        api.on("goods_cart3.htm", ShopOrderHandlers::placeOrder);
        api.on("order_pay.htm", ShopOrderHandlers::orderPay);
        api.on("alipay_notify.htm", ShopOrderHandlers::alipayNotify);
        api.on("order.htm", ShopOrderHandlers::orders);
        api.on("order_view.htm", call -> record(call.store, order(call), false));
        api.on("order_cancel.htm", ShopOrderHandlers::cancel);
        api.on("order_cofirm.htm", ShopOrderHandlers::confirm);
        api.on("order_delete.htm", ShopOrderHandlers::delete);
        api.on("order_alter.htm", ShopOrderHandlers::remind);
        api.on("order_delay_cofirm.htm", ShopOrderHandlers::delay);
        api.on("query_ship.htm", ShopOrderHandlers::queryShip);
        api.on("order_evaluate.htm", ShopOrderHandlers::evaluate);
        api.on("customer_service_apply.htm", ShopOrderHandlers::afterSaleApply);
        api.on("saleService.htm", ShopOrderHandlers::afterSales);
        api.on("saleService_view.htm", ShopOrderHandlers::afterSaleView);
        api.on("saleService_return_ship.htm", ShopOrderHandlers::afterSaleShip);
        api.on("saleService_return_cofirm.htm", ShopOrderHandlers::afterSaleConfirm);
        api.on("load_express_company.htm", ShopOrderHandlers::expressCompanies);
        api.on("address.htm", ShopOrderHandlers::addresses);
        api.on("address_save.htm", ShopOrderHandlers::addressSave);
        api.on("address_del.htm", ShopOrderHandlers::addressDelete);
    }

    // ---- checkout and pay --------------------------------------------------------------------------

    /** Cartdetailbean for gc_ids: the cart rows, shipping ways, usable coupons, addresses, points. */
    private static JsonElement checkout(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        List<JsonObject> rows = cartRows(call, user);
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray goodsCart = new JsonArray();
        for (JsonObject row : rows) {
            goodsCart.add(goodsRow(call.store, row, cartPrice(call.store, row)));
            amount = amount.add(cartPrice(call.store, row).multiply(BigDecimal.valueOf(Store.lng(row, "count"))));
        }
        JsonObject out = new JsonObject();
        out.add("goodsCart", goodsCart);
        out.add("transportWay", transportWays(call.store, amount));
        JsonArray coupons = new JsonArray();
        for (JsonObject info : call.store.where("couponInfos", "userId", Store.lng(user, "id"))) {
            if (couponUsable(call.store, info, amount)) {
                coupons.add(couponInfo(call.store, info));
            }
        }
        out.add("couponinfos", coupons);
        JsonArray addrs = new JsonArray();
        for (JsonObject a : userAddresses(call.store, user)) {
            addrs.add(address(call.store, a));
        }
        out.add("addrs", addrs);
        long points = Store.lng(call.store.first("shopAccounts", "userId", Store.lng(user, "id")), "integral");
        out.addProperty("integral", String.valueOf(points));
        out.addProperty("deduction", Store.money(deduction(points)));
        return out;
    }

    /** The shipping ways for gc_ids to the area: free from "freeShipAmount" on. */
    private static JsonElement loadTransport(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        area(call.store, call.str("area_id"));
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject row : cartRows(call, user)) {
            amount = amount.add(cartPrice(call.store, row).multiply(BigDecimal.valueOf(Store.lng(row, "count"))));
        }
        return transportWays(call.store, amount);
    }

    /**
     * Places the order for gc_ids {addr_id, coupon_id, ship_price, transport, msg, isUserIntegral}: its
     * total is the goods, plus the shipping, less the coupon and the points deduction; the cart rows
     * go, the coupon is spent and the points are taken. goodscart3bean {id, order_id}.
     */
    private static JsonElement placeOrder(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        long userId = Store.lng(user, "id");
        Store store = call.store;
        List<JsonObject> rows = cartRows(call, user);
        JsonObject addr = store.row("addresses", call.lng("addr_id", 0));
        if (addr == null || Store.lng(addr, "userId") != userId) {
            throw new Failure("请选择收货地址");
        }
        JsonArray items = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            BigDecimal price = cartPrice(store, row);
            JsonObject item = new JsonObject();
            item.addProperty("id", items.size() + 1);
            item.addProperty("goodsId", Store.lng(row, "goodsId"));
            item.addProperty("gsp", Store.str(row, "gsp"));
            item.addProperty("spec_info", Store.str(row, "spec_info"));
            item.addProperty("count", Store.lng(row, "count"));
            item.addProperty("price", Store.money(price));
            items.add(item);
            amount = amount.add(price.multiply(BigDecimal.valueOf(Store.lng(row, "count"))));
        }
        JsonObject way = null;
        for (JsonElement e : transportWays(store, amount)) {
            if (Store.str(e.getAsJsonObject(), "key").equals(call.str("transport"))) {
                way = e.getAsJsonObject();
            }
        }
        if (way == null) {
            throw new Failure("请选择物流方式");
        }
        if (Store.money(way, "value").compareTo(new BigDecimal(call.str("ship_price").isEmpty() ? "-1" : call.str("ship_price"))) != 0) {
            throw new Failure("运费有误");
        }
        JsonObject info = null;
        if (!call.str("coupon_id").isEmpty()) {
            info = store.row("couponInfos", call.lng("coupon_id", 0));
            if (info == null || Store.lng(info, "userId") != userId || !couponUsable(store, info, amount)) {
                throw new Failure("优惠券不可用");
            }
        }
        JsonObject account = store.first("shopAccounts", "userId", userId);
        long points = "1".equals(call.str("isUserIntegral")) ? Store.lng(account, "integral") : 0;

        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        int sameDay = 1;
        for (JsonObject o : store.rows("orders")) {
            sameDay += Store.str(o, "order_id").startsWith(day) ? 1 : 0;
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", day + String.format(Locale.ROOT, "%04d", sameDay));
        order.addProperty("userId", userId);
        order.addProperty("order_status", "10");
        order.addProperty("addressId", Store.lng(addr, "id"));
        order.add("address", addr.deepCopy());
        order.addProperty("couponInfoId", info == null ? 0 : Store.lng(info, "id"));
        order.addProperty("ship_price", Store.money(Store.money(way, "value")));
        order.addProperty("transport", Store.str(way, "key"));
        order.addProperty("payType", "");
        order.addProperty("addTime", Store.now());
        order.addProperty("payTime", "");
        order.addProperty("shipTime", "");
        order.addProperty("confirmTime", "");
        order.addProperty("delay_flag", "0");
        order.addProperty("expressCompanyId", 0);
        order.addProperty("shipCode", "");
        order.addProperty("msg", call.str("msg"));
        order.addProperty("integral", points);
        order.addProperty("deduction", Store.money(deduction(points)));
        order.add("items", items);
        order.addProperty("id", store.nextId("orders"));
        for (JsonObject row : rows) {
            if (Store.str(row, "cart_type").equals("hsGroup")) {
                joinTeam(store, order, Store.lng(row, "goodsId"));
                call.msg = "hsGroup";
            }
        }
        store.insert("orders", order);
        for (JsonObject row : rows) {
            store.delete("carts", Store.lng(row, "id"));
        }
        if (info != null) {
            info.addProperty("status", 1);
        }
        if (points > 0) {
            account.addProperty("integral", 0);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(order, "id"));
        out.addProperty("order_id", Store.str(order, "order_id"));
        return out;
    }

    /**
     * A group-buy order joins a team of the goods' open group that still has room and that the user
     * is not in (members: the leader and the users of its paid orders), else opens a team led by the user.
     */
    private static void joinTeam(Store store, JsonObject order, long goodsId) {
        long now = System.currentTimeMillis();
        for (JsonObject group : store.where("hsGroups", "goodsId", goodsId)) {
            if (Store.millis(group, "beginTime") > now || now > Store.millis(group, "endTime")) {
                continue;
            }
            for (JsonObject team : store.where("groupTeams", "groupId", Store.lng(group, "id"))) {
                java.util.Set<Long> members = ShopAccountHandlers.memberIds(store, team);
                if (members.size() < Store.integer(group, "count") && !members.contains(Store.lng(order, "userId"))) {
                    team.getAsJsonArray("orderIds").add(Store.lng(order, "id"));
                    return;
                }
            }
            JsonObject team = new JsonObject();
            team.addProperty("groupId", Store.lng(group, "id"));
            team.addProperty("leaderId", Store.lng(order, "userId"));
            JsonArray orderIds = new JsonArray();
            orderIds.add(Store.lng(order, "id"));
            team.add("orderIds", orderIds);
            team.addProperty("beginTime", Store.now());
            store.insert("groupTeams", team);
            return;
        }
        throw new Failure("该团购已结束");
    }

    /**
     * Pay an unpaid order {id, payType}: data is, for "alipay", the Alipay order string (with the
     * notify_url Alipay reports the payment to), for "wechat" the JSON of a WeChat app payment.
     */
    private static JsonElement orderPay(ShopApi.Call call) {
        JsonObject order = order(call);
        if (!Store.str(order, "order_status").equals("10")) {
            throw new Failure("该订单不能支付");
        }
        String total = Store.money(total(call.store, order));
        String payType = call.str("payType");
        if (payType.equals("alipay")) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", Store.str(order, "order_id"));
            biz.addProperty("total_amount", total);
            biz.addProperty("subject", "订单" + Store.str(order, "order_id"));
            String server = System.getProperty(StubServer.SETTING, "http://127.0.0.1:8080/");
            return new com.google.gson.JsonPrimitive("app_id=" + ALIPAY_APP_ID + "&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content=" + encode(biz.toString())
                    + "&notify_url=" + encode(server + ShopApi.PREFIX.substring(1) + "alipay_notify.htm")
                    + "&timestamp=" + encode(Store.now()) + "&sign=" + UUID.randomUUID().toString().replace("-", ""));
        }
        if (payType.equals("wechat")) {
            JsonObject req = new JsonObject();
            req.addProperty("appid", "YOUR_WECHAT_APP_ID");
            req.addProperty("partnerid", "1900000109");
            // The prepayid and sign are random here. In a real WeChat app payment, the prepay id
            // comes from WeChat's unified order call, and sign is a digest of the other fields
            // made with the merchant key, which WeChat checks.
            req.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
            return new com.google.gson.JsonPrimitive(req.toString());
        }
        throw new Failure("请选择支付方式");
    }

    private static final String ALIPAY_APP_ID = "2016000000000000";

    /** Alipay's notice {out_trade_no, total_amount, trade_status}: a paid order moves to 20. */
    private static JsonElement alipayNotify(ShopApi.Call call) {
        JsonObject order = call.store.first("orders", "order_id", call.str("out_trade_no"));
        if (order == null) {
            throw Failure.notFound("订单");
        }
        if (!call.str("trade_status").equals("TRADE_SUCCESS")
                || total(call.store, order).compareTo(new BigDecimal(call.str("total_amount"))) != 0) {
            throw new Failure("支付未成功");
        }
        if (Store.str(order, "order_status").equals("10")) {
            order.addProperty("order_status", "20");
            order.addProperty("payTime", Store.now());
            order.addProperty("payType", "alipay");
        }
        return null;
    }

    // ---- orders ------------------------------------------------------------------------------------

    /** orderbean page {currentPage, pageSize, order_status}: the user's orders, newest first. */
    private static JsonElement orders(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        String status = call.str("order_status");
        String wanted = status.equals("order_submit") ? "10" : status.equals("order_pay") ? "20"
                : status.equals("order_shipping") ? "30" : status.equals("order_receive") ? "40" : "";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : call.store.where("orders", "userId", Store.lng(user, "id"))) {
            if (!Store.bool(o, "deleted") && (wanted.isEmpty() || Store.str(o, "order_status").equals(wanted))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "addTime")).thenComparingLong(o -> Store.lng(o, "id")).reversed());
        return call.page(rows, o -> record(call.store, o, false));
    }

    private static JsonElement cancel(ShopApi.Call call) {
        JsonObject order = order(call);
        if (!Store.str(order, "order_status").equals("10")) {
            throw new Failure("该订单不能取消");
        }
        order.addProperty("order_status", "0");
        JsonObject info = call.store.row("couponInfos", Store.lng(order, "couponInfoId"));
        if (info != null) {
            info.addProperty("status", 0);
        }
        JsonObject account = call.store.first("shopAccounts", "userId", Store.lng(order, "userId"));
        if (account != null && Store.lng(order, "integral") > 0) {
            account.addProperty("integral", Store.lng(account, "integral") + Store.lng(order, "integral"));
        }
        return null;
    }

    private static JsonElement confirm(ShopApi.Call call) {
        JsonObject order = order(call);
        if (!Store.str(order, "order_status").equals("30")) {
            throw new Failure("该订单不能确认收货");
        }
        order.addProperty("order_status", "40");
        order.addProperty("confirmTime", Store.now());
        return null;
    }

    private static JsonElement delete(ShopApi.Call call) {
        JsonObject order = order(call);
        String status = Store.str(order, "order_status");
        if (!status.equals("0") && !status.equals("40") && !status.equals("50")) {
            throw new Failure("该订单不能删除");
        }
        order.addProperty("deleted", true);
        return null;
    }

    /** A reminder to ship a paid order. */
    private static JsonElement remind(ShopApi.Call call) {
        JsonObject order = order(call);
        if (!Store.str(order, "order_status").equals("20")) {
            throw new Failure("该订单不能提醒发货");
        }
        order.addProperty("remindTime", Store.now());
        return null;
    }

    /** {id, days}: a shipped order's receipt is delayed once. */
    private static JsonElement delay(ShopApi.Call call) {
        JsonObject order = order(call);
        if (!Store.str(order, "order_status").equals("30") || !Store.str(order, "delay_flag").equals("0")) {
            throw new Failure("该订单不能延长收货");
        }
        if (call.integer("days", 0) <= 0) {
            throw new Failure("请选择天数");
        }
        order.addProperty("delay_flag", "1");
        order.addProperty("delay_days", call.integer("days", 0));
        return null;
    }

    /** queryshipbean list of a shipped order: its waybill and where to follow it. */
    private static JsonElement queryShip(ShopApi.Call call) {
        JsonObject order = order(call);
        JsonArray list = new JsonArray();
        JsonObject company = call.store.row("expressCompanies", Store.lng(order, "expressCompanyId"));
        if (company == null || Store.str(order, "shipCode").isEmpty()) {
            throw new Failure("该订单尚未发货");
        }
        JsonObject ship = new JsonObject();
        ship.addProperty("shipCode", Store.str(order, "shipCode"));
        ship.addProperty("shipFlag", Store.str(company, "company_name"));
        ship.addProperty("queryUrl", "https://shop.example/express?com=" + Store.str(company, "company_mark")
                + "&nu=" + Store.str(order, "shipCode"));
        list.add(ship);
        return list;
    }

    /**
     * The review of a received order {id, evaluate: [{gc_id, goods_id, description_evaluate,
     * evaluate_info, evaluate_pics}]}: each goods gets an "evaluations" row; the order is done (50).
     */
    private static JsonElement evaluate(ShopApi.Call call) {
        JsonObject order = order(call);
        if (!Store.str(order, "order_status").equals("40")) {
            throw new Failure("该订单不能评价");
        }
        JsonArray evaluate;
        try {
            evaluate = new JsonParser().parse(call.str("evaluate")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Failure("评价内容有误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : evaluate) {
            JsonObject ev = e.getAsJsonObject();
            JsonObject item = item(order, Store.lng(ev, "gc_id"));
            long stars = Store.lng(ev, "description_evaluate");
            if (stars < 1 || stars > 5) {
                throw new Failure("请为商品评分");
            }
            JsonObject row = new JsonObject();
            row.addProperty("goodsId", Store.lng(item, "goodsId"));
            row.addProperty("userId", Store.lng(order, "userId"));
            row.addProperty("orderId", Store.lng(order, "id"));
            row.addProperty("evaluate_info", Store.str(ev, "evaluate_info"));
            row.addProperty("evaluate_pics", Store.str(ev, "evaluate_pics"));
            row.addProperty("description_evaluate", String.valueOf(stars));
            row.addProperty("goods_spec", Store.str(item, "spec_info"));
            row.addProperty("addTime", Store.now());
            rows.add(row);
        }
        if (rows.isEmpty()) {
            throw new Failure("评价内容有误");
        }
        for (JsonObject row : rows) {
            call.store.insert("evaluations", row);
        }
        order.addProperty("order_status", "50");
        return null;
    }

    // ---- after-sale --------------------------------------------------------------------------------

    /**
     * Asks for after-sale on a paid order {id, return_flag 0 refund / 1 refund and return / 2 exchange,
     * return_reason, return_content, return_goods_status, return_fee, return_gc_ids, return_pic}; a
     * refused one (49) may ask again. The order moves to 41.
     */
    private static JsonElement afterSaleApply(ShopApi.Call call) {
        JsonObject order = order(call);
        String status = Store.str(order, "order_status");
        JsonObject service = call.store.first("saleServices", "orderId", Store.lng(order, "id"));
        if (!status.equals("20") && !status.equals("30") && !status.equals("40") && !status.equals("50") && !status.equals("49")) {
            throw new Failure("该订单不能申请售后");
        }
        int flag = call.integer("return_flag", -1);
        if (flag < 0 || flag > 2) {
            throw new Failure("请选择售后类型");
        }
        if (call.str("return_reason").isEmpty()) {
            throw new Failure("请选择售后原因");
        }
        if (flag != 2) {
            BigDecimal fee = call.str("return_fee").isEmpty() ? BigDecimal.ZERO : new BigDecimal(call.str("return_fee"));
            if (fee.signum() <= 0 || fee.compareTo(total(call.store, order)) > 0) {
                throw new Failure("申请退款总额不能大于订单总价或负数");
            }
        }
        if (call.str("return_gc_ids").isEmpty()) {
            throw new Failure("请选择操作的商品");
        }
        for (String gc : call.str("return_gc_ids").split(",")) {
            item(order, Long.parseLong(gc.trim()));
        }
        if (service == null) {
            service = new JsonObject();
            service.addProperty("orderId", Store.lng(order, "id"));
            service.addProperty("userId", Store.lng(order, "userId"));
            call.store.insert("saleServices", service);
        }
        service.addProperty("return_flag", String.valueOf(flag));
        for (String field : new String[]{"return_reason", "return_content", "return_goods_status", "return_fee", "return_gc_ids", "return_pic"}) {
            service.addProperty(field, call.str(field));
        }
        service.addProperty("return_applyTime", Store.now());
        service.addProperty("return_handleTime", "");
        service.addProperty("return_seller_shipTime", "");
        service.addProperty("return_finishTime", "");
        service.addProperty("ec_id", 0);
        service.addProperty("return_shipCode", "");
        order.addProperty("order_status", "41");
        return null;
    }

    /** saleServicebean page {currentPage, pageSize, return_flag}: the user's after-sale orders, newest first. */
    private static JsonElement afterSales(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : call.store.where("saleServices", "userId", Store.lng(user, "id"))) {
            if (Store.str(s, "return_flag").equals(call.str("return_flag"))) {
                rows.add(s);
            }
        }
        rows.sort(Comparator.comparing((JsonObject s) -> Store.str(s, "return_applyTime")).reversed());
        return call.page(rows, s -> record(call.store, call.store.row("orders", Store.lng(s, "orderId")), true));
    }

    private static JsonElement afterSaleView(ShopApi.Call call) {
        JsonObject order = order(call);
        if (call.store.first("saleServices", "orderId", Store.lng(order, "id")) == null) {
            throw Failure.notFound("售后记录");
        }
        return record(call.store, order, true);
    }

    /** The waybill of the goods sent back {id, ec_id, return_shipCode}: 42 → 43. */
    private static JsonElement afterSaleShip(ShopApi.Call call) {
        JsonObject order = order(call);
        JsonObject service = call.store.first("saleServices", "orderId", Store.lng(order, "id"));
        if (service == null || !Store.str(order, "order_status").equals("42")) {
            throw new Failure("当前状态不能填写物流信息");
        }
        if (call.store.row("expressCompanies", call.lng("ec_id", 0)) == null) {
            throw new Failure("请选择物流公司");
        }
        if (call.str("return_shipCode").isEmpty()) {
            throw new Failure("请填写物流单号");
        }
        service.addProperty("ec_id", call.lng("ec_id", 0));
        service.addProperty("return_shipCode", call.str("return_shipCode"));
        order.addProperty("order_status", "43");
        return null;
    }

    /** The user received the goods the seller sent for an exchange: 45 → 46. */
    private static JsonElement afterSaleConfirm(ShopApi.Call call) {
        JsonObject order = order(call);
        JsonObject service = call.store.first("saleServices", "orderId", Store.lng(order, "id"));
        if (service == null || !Store.str(order, "order_status").equals("45")) {
            throw new Failure("当前状态不能确认收货");
        }
        service.addProperty("return_finishTime", Store.now());
        order.addProperty("order_status", "46");
        return null;
    }

    private static JsonElement expressCompanies(ShopApi.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject c : call.store.rows("expressCompanies")) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(c, "id"));
            item.addProperty("company_name", Store.str(c, "company_name"));
            list.add(item);
        }
        return list;
    }

    // ---- addresses ---------------------------------------------------------------------------------

    /** addressbean page: the user's addresses, the default first. */
    private static JsonElement addresses(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        return call.page(userAddresses(call.store, user), a -> address(call.store, a));
    }

    /** New or changed address {id?, trueName, mobile, area_id (a district), area_info, def}. */
    private static JsonElement addressSave(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        long userId = Store.lng(user, "id");
        JsonObject row;
        if (call.str("id").isEmpty()) {
            row = new JsonObject();
            row.addProperty("userId", userId);
        } else {
            row = call.store.row("addresses", call.lng("id", 0));
            if (row == null || Store.lng(row, "userId") != userId) {
                throw Failure.notFound("地址");
            }
        }
        if (call.str("trueName").isEmpty()) {
            throw new Failure("请输入收货人");
        }
        if (call.str("mobile").isEmpty()) {
            throw new Failure("请输入手机号码");
        }
        JsonObject district = area(call.store, call.str("area_id"));
        if (call.store.row("areas", Store.lng(call.store.row("areas", Store.lng(district, "parentId")), "parentId")) == null) {
            throw new Failure("请选择所在地区");
        }
        if (call.str("area_info").isEmpty()) {
            throw new Failure("请输入详细地址");
        }
        boolean def = call.str("def").equals("1") || userAddresses(call.store, user).isEmpty();
        if (def) {
            for (JsonObject a : call.store.where("addresses", "userId", userId)) {
                a.addProperty("def", "0");
            }
        }
        row.addProperty("trueName", call.str("trueName"));
        row.addProperty("mobile", call.str("mobile"));
        row.addProperty("areaId", Store.lng(district, "id"));
        row.addProperty("area_info", call.str("area_info"));
        row.addProperty("def", def ? "1" : call.str("id").isEmpty() ? "0" : Store.str(row, "def"));
        if (call.str("id").isEmpty()) {
            call.store.insert("addresses", row);
        }
        return null;
    }

    /** {mulitId}: the user's addresses with these ids (comma separated) go. */
    private static JsonElement addressDelete(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        List<Long> ids = new ArrayList<>();
        for (String id : call.str("mulitId").split(",")) {
            JsonObject row = id.trim().isEmpty() ? null : call.store.row("addresses", Long.parseLong(id.trim()));
            if (row == null || Store.lng(row, "userId") != Store.lng(user, "id")) {
                throw Failure.notFound("地址");
            }
            ids.add(Store.lng(row, "id"));
        }
        for (long id : ids) {
            call.store.delete("addresses", id);
        }
        return null;
    }

    // ---- helpers -----------------------------------------------------------------------------------

    /** The user's cart rows named by gc_ids ("1,2," as the cart sends them). */
    private static List<JsonObject> cartRows(ShopApi.Call call, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : call.str("gc_ids").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject row = call.store.row("carts", Long.parseLong(id.trim()));
            if (row == null || Store.lng(row, "userId") != Store.lng(user, "id")) {
                throw new Failure("购物车商品不存在");
            }
            rows.add(row);
        }
        if (rows.isEmpty()) {
            throw new Failure("请选择商品");
        }
        return rows;
    }

    /** A cart row's unit price now (ShopCartHandlers' rule, by the goods, its spec and the row's kind). */
    private static BigDecimal cartPrice(Store store, JsonObject row) {
        return ShopCartHandlers.price(store, row);
    }

    /** goodcartbean: a cart row or an order item (a single goods: no goods bought with it). */
    private static JsonObject goodsRow(Store store, JsonObject row, BigDecimal price) {
        JsonObject goods = store.row("goods", Store.lng(row, "goodsId"));
        JsonObject g = new JsonObject();
        g.addProperty("id", Store.str(goods, "id"));
        g.addProperty("goods_name", Store.str(goods, "goods_name"));
        g.addProperty("mainPhotoPath", Store.str(goods, "mainPhotoPath"));
        JsonObject combin = new JsonObject();
        combin.add("apiCombinGoods", new JsonArray());
        g.add("apiCombin", combin);
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(row, "id"));
        item.addProperty("count", Store.str(row, "count"));
        item.addProperty("price", Store.money(price));
        item.addProperty("spec_info", Store.str(row, "spec_info"));
        item.addProperty("deleteStatus", "false");
        item.add("goods", g);
        return item;
    }

    private static JsonArray transportWays(Store store, BigDecimal amount) {
        JsonElement free = store.value("freeShipAmount");
        boolean freeShip = free != null && amount.compareTo(new BigDecimal(free.getAsString())) >= 0;
        JsonArray list = new JsonArray();
        for (JsonObject w : store.rows("transportWays")) {
            JsonObject item = new JsonObject();
            item.addProperty("key", Store.str(w, "key"));
            item.addProperty("value", freeShip ? "0.00" : Store.money(Store.money(w, "value")));
            list.add(item);
        }
        return list;
    }

    /** An unspent coupon of the user, valid now, whose order amount the goods reach. */
    private static boolean couponUsable(Store store, JsonObject info, BigDecimal amount) {
        JsonObject coupon = store.row("coupons", Store.lng(info, "couponId"));
        long now = System.currentTimeMillis();
        return coupon != null && Store.integer(info, "status") == 0 && Store.millis(coupon, "coupon_begin_time") <= now
                && now <= Store.millis(coupon, "coupon_end_time") && amount.compareTo(Store.money(coupon, "coupon_order_amount")) >= 0;
    }

    /** disountitembean {id (the user's coupon), coupon}. */
    private static JsonObject couponInfo(Store store, JsonObject info) {
        JsonObject coupon = store.row("coupons", Store.lng(info, "couponId"));
        JsonObject c = new JsonObject();
        for (String field : new String[]{"id", "coupon_name", "coupon_amount", "coupon_order_amount", "coupon_begin_time", "coupon_end_time", "coupon_count"}) {
            c.addProperty(field, Store.str(coupon, field));
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(info, "id"));
        item.add("coupon", c);
        return item;
    }

    private static BigDecimal deduction(long points) {
        return BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINTS_PER_YUAN), 2, java.math.RoundingMode.DOWN);
    }

    /** What the order costs: goods, plus shipping, less coupon and points; at least 0.01. */
    static BigDecimal total(Store store, JsonObject order) {
        BigDecimal total = goodsAmount(order).add(Store.money(order, "ship_price")).subtract(Store.money(order, "deduction"));
        JsonObject info = store.row("couponInfos", Store.lng(order, "couponInfoId"));
        if (info != null) {
            total = total.subtract(Store.money(store.row("coupons", Store.lng(info, "couponId")), "coupon_amount"));
        }
        return total.compareTo(new BigDecimal("0.01")) < 0 ? new BigDecimal("0.01") : total;
    }

    private static BigDecimal goodsAmount(JsonObject order) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : Store.array(order, "items")) {
            amount = amount.add(Store.money(e.getAsJsonObject(), "price").multiply(BigDecimal.valueOf(Store.lng(e.getAsJsonObject(), "count"))));
        }
        return amount;
    }

    /** The user's order named by "id", or a Failure. */
    private static JsonObject order(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject order = call.store.row("orders", call.lng("id", 0));
        if (order == null || Store.bool(order, "deleted") || Store.lng(order, "userId") != Store.lng(user, "id")) {
            throw Failure.notFound("订单");
        }
        return order;
    }

    private static JsonObject item(JsonObject order, long itemId) {
        for (JsonElement e : Store.array(order, "items")) {
            if (Store.lng(e.getAsJsonObject(), "id") == itemId) {
                return e.getAsJsonObject();
            }
        }
        throw Failure.notFound("订单商品");
    }

    private static final String[][] STATUS = {{"0", "已取消"}, {"10", "待付款"}, {"20", "待发货"}, {"30", "待收货"},
            {"40", "待评价"}, {"50", "已完成"}, {"41", "售后申请中"}, {"42", "待寄回商品"}, {"43", "商品已寄回"},
            {"45", "卖家已发货"}, {"46", "售后完成"}, {"49", "售后已拒绝"}};

    /** recordbean: an order as lists and details show it; with the after-sale fields when asked. */
    private static JsonObject record(Store store, JsonObject order, boolean afterSale) {
        JsonObject r = new JsonObject();
        String status = Store.str(order, "order_status");
        r.addProperty("id", Store.str(order, "id"));
        r.addProperty("order_id", Store.str(order, "order_id"));
        r.addProperty("order_status", status);
        r.addProperty("order_type", "0");
        for (String[] s : STATUS) {
            if (s[0].equals(status)) {
                r.addProperty("status_txt", s[1]);
            }
        }
        for (String field : new String[]{"addTime", "payTime", "shipTime", "confirmTime"}) {
            r.addProperty(field, time(order, field));
        }
        r.addProperty("delay_flag", Store.str(order, "delay_flag"));
        r.addProperty("ship_price", Store.money(Store.money(order, "ship_price")));
        r.addProperty("goods_amount", Store.money(goodsAmount(order)));
        r.addProperty("totalPrice", Store.money(total(store, order)));
        r.addProperty("pay_fee", Store.money(total(store, order)));
        r.addProperty("integral", String.valueOf(Store.lng(order, "integral")));
        r.addProperty("deduction", Store.money(Store.money(order, "deduction")));
        JsonObject addr = order.has("address") ? order.getAsJsonObject("address") : store.row("addresses", Store.lng(order, "addressId"));
        if (addr != null) {
            r.add("addr", address(store, addr));
        }
        JsonObject info = store.row("couponInfos", Store.lng(order, "couponInfoId"));
        if (info != null) {
            r.add("ci", couponInfo(store, info));
        }
        JsonArray gcs = new JsonArray();
        for (JsonElement e : Store.array(order, "items")) {
            gcs.add(goodsRow(store, e.getAsJsonObject(), Store.money(e.getAsJsonObject(), "price")));
        }
        r.add("gcs", gcs);
        JsonObject service = afterSale ? store.first("saleServices", "orderId", Store.lng(order, "id")) : null;
        if (service != null) {
            for (String field : new String[]{"return_flag", "return_reason", "return_content", "return_goods_status", "return_fee", "return_pic"}) {
                r.addProperty(field, Store.str(service, field));
            }
            for (String field : new String[]{"return_applyTime", "return_handleTime", "return_seller_shipTime", "return_finishTime"}) {
                r.addProperty(field, time(service, field));
            }
        }
        return r;
    }

    /** A time as the shop sends it: "0" for not yet. */
    private static String time(JsonObject row, String field) {
        return Store.str(row, field).isEmpty() ? "0" : Store.str(row, field);
    }

    /** addressitembean with its area: district, its city, its province. */
    static JsonObject address(Store store, JsonObject a) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(a, "id"));
        item.addProperty("trueName", Store.str(a, "trueName"));
        item.addProperty("mobile", Store.str(a, "mobile"));
        item.addProperty("area_info", Store.str(a, "area_info"));
        item.addProperty("def", Store.str(a, "def"));
        JsonObject area = areaChain(store, store.row("areas", Store.lng(a, "areaId")), 3);
        if (area != null) {
            item.add("area", area);
        }
        return item;
    }

    private static JsonObject areaChain(Store store, JsonObject area, int levels) {
        if (area == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("areaName", Store.str(area, "areaName"));
        if (levels > 1) {
            item.addProperty("id", Store.str(area, "id"));
            item.addProperty("deleteStatus", "false");
            JsonObject parent = areaChain(store, store.row("areas", Store.lng(area, "parentId")), levels - 1);
            if (parent != null) {
                item.add("parent", parent);
            }
        }
        return item;
    }

    private static JsonObject area(Store store, String id) {
        JsonObject area = id.isEmpty() ? null : store.row("areas", Long.parseLong(id));
        if (area == null) {
            throw new Failure("请选择所在地区");
        }
        return area;
    }

    private static List<JsonObject> userAddresses(Store store, JsonObject user) {
        List<JsonObject> rows = store.where("addresses", "userId", Store.lng(user, "id"));
        rows.sort(Comparator.comparing((JsonObject a) -> !Store.str(a, "def").equals("1")).thenComparingLong(a -> Store.lng(a, "id")));
        return rows;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
