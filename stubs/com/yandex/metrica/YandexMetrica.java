// Stand-in for com.yandex.metrica.YandexMetrica (Yandex AppMetrica SDK, not served by any
// registry). Nothing is sent: the API key, the events and the session calls are kept in memory
// for tests to read.
package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {

    /** One reported event: its name and its attributes (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static volatile String apiKey;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static final List<String> sessionCalls = Collections.synchronizedList(new ArrayList<String>());

    private YandexMetrica() {
    }

    public static void activate(Context context, String key) {
        apiKey = key;
    }

    public static void reportEvent(String eventName) {
        events.add(new Event(eventName, Collections.<String, Object>emptyMap()));
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        events.add(new Event(eventName, Collections.unmodifiableMap(new HashMap<>(attributes))));
    }

    public static void resumeSession(Activity activity) {
        sessionCalls.add("resume " + activity.getClass().getSimpleName());
    }

    public static void pauseSession(Activity activity) {
        sessionCalls.add("pause " + activity.getClass().getSimpleName());
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static List<Event> getReportedEvents() {
        return events;
    }

    public static List<String> getSessionCalls() {
        return sessionCalls;
    }
}
