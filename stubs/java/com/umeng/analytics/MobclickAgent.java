// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): nothing is sent anywhere; the
// events and error reports it is given are kept in memory, readable through getEvents() and
// getErrors(), and the page between onResume and onPause through getResumedPage().
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One event as given to onEvent. */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final List<String> errors = new ArrayList<>();
    private static String resumedPage;

    public static synchronized void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(resumedPage)) {
            resumedPage = null;
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Map<String, String> copy = attributes == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(attributes));
        events.add(new Event(eventId, copy));
    }

    public static synchronized void reportError(Context context, String error) {
        errors.add(error);
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized List<String> getErrors() {
        return new ArrayList<>(errors);
    }

    /** The class name of the screen last resumed and not yet paused, or null. */
    public static synchronized String getResumedPage() {
        return resumedPage;
    }

    public static synchronized void clear() {
        events.clear();
        errors.clear();
        resumedPage = null;
    }
}
