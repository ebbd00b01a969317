// Stand-in for the app's servers: the endpoints of the shop browsing jobs (issue 16).
package com.ralroria.dilemu.stubserver;

final class ShopBrowseHandlers {

    private ShopBrowseHandlers() {
    }

    static void register(ShopApi api) {
    }
}
