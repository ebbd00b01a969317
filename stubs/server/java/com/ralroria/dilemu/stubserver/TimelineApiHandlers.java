// Stand-in for the app's servers: the endpoints of the timeline jobs (issue 15).
package com.ralroria.dilemu.stubserver;

final class TimelineApiHandlers {

    private TimelineApiHandlers() {
    }

    static void register(MainApi api) {
    }
}
