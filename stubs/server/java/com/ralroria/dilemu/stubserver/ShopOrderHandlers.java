// Stand-in for the app's servers: the endpoints of the shop order and account jobs (issue 17).
package com.ralroria.dilemu.stubserver;

final class ShopOrderHandlers {

    private ShopOrderHandlers() {
    }

    static void register(ShopApi api) {
    }
}
