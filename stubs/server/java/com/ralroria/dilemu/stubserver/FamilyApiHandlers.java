// Stand-in for the app's servers: the endpoints of the family and growth jobs (issue 13).
package com.ralroria.dilemu.stubserver;

final class FamilyApiHandlers {

    private FamilyApiHandlers() {
    }

    static void register(MainApi api) {
    }
}
