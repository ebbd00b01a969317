// Stand-in for the app's servers: the endpoints of the shop's group buys, flash sales, coupons, footprints, sign-in, messages and personal centre (issue 17, S10-S17).
package com.ralroria.dilemu.stubserver;

final class ShopAccountHandlers {

    private ShopAccountHandlers() {
    }

    static void register(ShopApi api) {
    }
}
