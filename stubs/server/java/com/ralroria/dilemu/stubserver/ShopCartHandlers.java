// Stand-in for the app's servers: the shop's cart (ApiService.goods_cart_num, add_goods_cart,
// goods_cart, goods_count_adjust, remove_goods_cart), on the "carts" table: one row per goods,
// spec combination (gsp) and kind (cart_type "", "special", "hsGroup" or "combin") in a user's cart,
// with its count and the price of one piece when it was added (a row without one costs what its
// goods, spec and kind cost now). A "buy now" row (buy: true) is made for the checkout alone and is
// not shown in the cart.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

final class ShopCartHandlers {

    private ShopCartHandlers() {
    }

    static void register(ShopApi api) {
        api.on("goods_cart_num.htm", ShopCartHandlers::cartCount);
        api.on("add_goods_cart.htm", ShopCartHandlers::addGoodsCart);
        api.on("goods_cart.htm", ShopCartHandlers::goodsCart);
        api.on("goods_count_adjust.htm", ShopCartHandlers::countAdjust);
        api.on("remove_goods_cart.htm", ShopCartHandlers::removeGoodsCart);
    }

    /** BaseResult<String>: how many pieces the user's cart holds, all rows' counts together. */
    private static JsonElement cartCount(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        return new JsonPrimitive(String.valueOf(pieces(call.store, Store.lng(user, "id"))));
    }

    /**
     * addcartbean: puts count pieces of goods id (spec gsp; act_type "special", "hsGroup" or
     * "combin" for the goods' running sale, group buy or combination) into the cart, onto the row
     * of the same goods, spec and kind; buy_type "buy" makes a row of its own for the checkout.
     * gc_ids is the row's id, count the cart's pieces, total_price the row's price x count.
     */
    private static JsonElement addGoodsCart(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.requireUser();
        JsonObject goods = ShopBrowseHandlers.goodsOrFail(call, "id");
        long count = count(call);
        String cartType = call.str("act_type");
        String gsp = "";
        long stock = ShopBrowseHandlers.stock(goods);
        if (cartType.equals("combin")) {
            if (store.first("goodsCombins", "goodsId", Store.lng(goods, "id")) == null) {
                throw Failure.notFound("组合");
            }
        } else if (Store.array(goods, "skus").size() > 0) {
            JsonObject sku = ShopBrowseHandlers.sku(goods, call.str("gsp"));
            gsp = Store.str(sku, "gsp");
            stock = Store.lng(sku, "count");
        }
        boolean buy = call.str("buy_type").equals("buy");
        JsonObject row = null;
        if (!buy) {
            for (JsonObject r : store.where("carts", "userId", Store.lng(user, "id"))) {
                if (!Store.bool(r, "buy") && Store.lng(r, "goodsId") == Store.lng(goods, "id")
                        && Store.str(r, "gsp").equals(gsp) && Store.str(r, "cart_type").equals(cartType)) {
                    row = r;
                }
            }
        }
        long total = count + (row == null ? 0 : Store.lng(row, "count"));
        if (total > stock) {
            throw new Failure("库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", Store.lng(user, "id"));
            row.addProperty("goodsId", Store.lng(goods, "id"));
            row.addProperty("gsp", gsp);
            row.addProperty("spec_info", ShopBrowseHandlers.specInfo(goods, gsp));
            row.addProperty("cart_type", cartType);
            if (buy) {
                row.addProperty("buy", true);
            }
            row.addProperty("price", Store.money(price(store, row)));
            store.insert("carts", row);
        }
        row.addProperty("count", total);
        JsonObject out = new JsonObject();
        out.addProperty("gc_ids", Store.str(row, "id"));
        out.addProperty("count", String.valueOf(pieces(store, Store.lng(user, "id"))));
        out.addProperty("total_price", Store.money(price(store, row).multiply(BigDecimal.valueOf(total))));
        return out;
    }

    /** goodcartbean list: the user's cart rows, each with its goods and its price. */
    private static JsonElement goodsCart(ShopApi.Call call) {
        Store store = call.store;
        JsonObject user = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject row : store.where("carts", "userId", Store.lng(user, "id"))) {
            if (Store.bool(row, "buy")) {
                continue;
            }
            JsonObject goods = store.row("goods", Store.lng(row, "goodsId"));
            JsonObject shown = new JsonObject();
            shown.addProperty("id", Store.str(goods, "id"));
            shown.addProperty("goods_name", Store.str(goods, "goods_name"));
            shown.addProperty("mainPhotoPath", Store.str(goods, "mainPhotoPath"));
            JsonObject combin = store.first("goodsCombins", "goodsId", Store.lng(goods, "id"));
            if (Store.str(row, "cart_type").equals("combin") && combin != null) {
                JsonArray combinGoods = new JsonArray();
                for (JsonElement e : Store.array(combin, "goodsIds")) {
                    JsonObject g = store.row("goods", e.getAsLong());
                    JsonObject item = new JsonObject();
                    item.addProperty("goods_id", Store.str(g, "id"));
                    item.addProperty("goods_name", Store.str(g, "goods_name"));
                    item.addProperty("goods_price", Store.str(g, "goods_current_price"));
                    item.addProperty("mainPhotoPath", Store.str(g, "mainPhotoPath"));
                    combinGoods.add(item);
                }
                JsonObject apiCombin = new JsonObject();
                apiCombin.add("apiCombinGoods", combinGoods);
                shown.add("apiCombin", apiCombin);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(row, "id"));
            item.addProperty("count", Store.str(row, "count"));
            item.addProperty("price", Store.money(price(store, row)));
            item.addProperty("spec_info", Store.str(row, "spec_info"));
            item.addProperty("cart_type", Store.str(row, "cart_type"));
            item.addProperty("deleteStatus", String.valueOf(goods == null));
            item.addProperty("state_desc", "");
            item.add("goods", shown);
            list.add(item);
        }
        return list;
    }

    /** Sets the count of the user's cart row cart_id (1 up to the stock of its goods and spec). */
    private static JsonElement countAdjust(ShopApi.Call call) {
        Store store = call.store;
        JsonObject row = ownRow(call, "cart_id");
        long count = count(call);
        JsonObject goods = store.rowOrFail("goods", Store.lng(row, "goodsId"), "商品");
        long stock = Store.str(row, "gsp").isEmpty() ? ShopBrowseHandlers.stock(goods)
                : Store.lng(ShopBrowseHandlers.sku(goods, Store.str(row, "gsp")), "count");
        if (count > stock) {
            throw new Failure("库存不足");
        }
        row.addProperty("count", count);
        return new JsonPrimitive(String.valueOf(count));
    }

    /** Takes the user's cart row id out of the cart; data is its id. */
    private static JsonElement removeGoodsCart(ShopApi.Call call) {
        JsonObject row = ownRow(call, "id");
        call.store.delete("carts", Store.lng(row, "id"));
        return new JsonPrimitive(Store.str(row, "id"));
    }

    /** The logged-in user's cart row named by the field, or a Failure "购物车商品不存在". */
    private static JsonObject ownRow(ShopApi.Call call, String field) {
        JsonObject user = call.requireUser();
        String id = call.str(field);
        JsonObject row = id.matches("\\d+") ? call.store.row("carts", Long.parseLong(id)) : null;
        if (row == null || Store.lng(row, "userId") != Store.lng(user, "id")) {
            throw Failure.notFound("购物车商品");
        }
        return row;
    }

    /** The "count" field: a whole number of at least 1, or a Failure "数量不正确". */
    private static long count(ShopApi.Call call) {
        String count = call.str("count");
        if (!count.matches("\\d{1,9}") || Long.parseLong(count) < 1) {
            throw new Failure("数量不正确");
        }
        return Long.parseLong(count);
    }

    /** The pieces in the user's cart (buy-now rows left out). */
    private static long pieces(Store store, long userId) {
        long count = 0;
        for (JsonObject row : store.where("carts", "userId", userId)) {
            if (!Store.bool(row, "buy")) {
                count += Store.lng(row, "count");
            }
        }
        return count;
    }

    /**
     * The price of one piece of the row: its own, else the combination's price, or the spec's
     * (else the goods') price, times the rebate of the goods' running flash sale or group buy for
     * those kinds.
     */
    static BigDecimal price(Store store, JsonObject row) {
        if (!Store.str(row, "price").isEmpty()) {
            return Store.money(row, "price");
        }
        JsonObject goods = store.row("goods", Store.lng(row, "goodsId"));
        if (goods == null) {
            return BigDecimal.ZERO;
        }
        String cartType = Store.str(row, "cart_type");
        if (cartType.equals("combin")) {
            return Store.money(store.first("goodsCombins", "goodsId", Store.lng(goods, "id")), "price");
        }
        String gsp = Store.str(row, "gsp");
        BigDecimal price = gsp.isEmpty() ? Store.money(goods, "goods_current_price")
                : Store.money(ShopBrowseHandlers.sku(goods, gsp), "price");
        long now = System.currentTimeMillis();
        JsonObject special = ShopBrowseHandlers.runningSpecial(store, goods, now);
        JsonObject group = ShopBrowseHandlers.runningGroup(store, goods, now);
        if (cartType.equals("special") && special != null) {
            price = price.multiply(ShopBrowseHandlers.specialRebate(goods,
                    ShopBrowseHandlers.specialGoods(special, Store.lng(goods, "id"))));
        } else if (cartType.equals("hsGroup") && group != null) {
            price = price.multiply(Store.money(group, "rebate"));
        }
        return new BigDecimal(Store.money(price));
    }
}
