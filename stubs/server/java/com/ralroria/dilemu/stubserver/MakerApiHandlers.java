// Stand-in for the app's servers: the endpoints of the maker jobs (issue 14).
package com.ralroria.dilemu.stubserver;

final class MakerApiHandlers {

    private MakerApiHandlers() {
    }

    static void register(MainApi api) {
    }
}
