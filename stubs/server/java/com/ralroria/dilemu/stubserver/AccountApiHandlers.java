// Stand-in for the app's servers: the endpoints of the account jobs (issue 10).
package com.ralroria.dilemu.stubserver;

final class AccountApiHandlers {

    private AccountApiHandlers() {
    }

    static void register(MainApi api) {
    }
}
