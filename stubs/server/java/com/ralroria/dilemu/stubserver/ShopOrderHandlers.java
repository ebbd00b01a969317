// Stand-in for the app's servers: the endpoints of the shop's checkout, orders, after-sale and addresses (issue 17, S6-S9).
package com.ralroria.dilemu.stubserver;

final class ShopOrderHandlers {

    private ShopOrderHandlers() {
    }

    static void register(ShopApi api) {
    }
}
