// Stand-in for the app's servers: the shop's cart (ApiService.goods_cart_num), on the "carts" table
// (one row per goods and spec combination in a user's cart, with its count).
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ShopCartHandlers {

    private ShopCartHandlers() {
    }

    static void register(ShopApi api) {
        api.on("goods_cart_num.htm", ShopCartHandlers::cartCount);
    }

    /** BaseResult<String>: how many pieces the user's cart holds, all rows' counts together. */
    private static JsonElement cartCount(ShopApi.Call call) {
        JsonObject user = call.requireUser();
        long count = 0;
        for (JsonObject row : call.store.where("carts", "userId", Store.lng(user, "id"))) {
            count += Store.lng(row, "count");
        }
        return new JsonPrimitive(String.valueOf(count));
    }
}
