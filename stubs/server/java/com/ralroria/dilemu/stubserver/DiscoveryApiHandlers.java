// Stand-in for the app's servers: the endpoints of the home feed lists and search (issue 11).
package com.ralroria.dilemu.stubserver;

final class DiscoveryApiHandlers {

    private DiscoveryApiHandlers() {
    }

    static void register(MainApi api) {
    }
}
