// Stand-in for the app's servers: the endpoints of the parenting content jobs (issue 12).
package com.ralroria.dilemu.stubserver;

final class ParentingApiHandlers {

    private ParentingApiHandlers() {
    }

    static void register(MainApi api) {
    }
}
