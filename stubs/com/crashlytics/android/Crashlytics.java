// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics kit, not served by any
// registry). Nothing is reported: exceptions, log lines, keys and the user id are kept in memory
// for tests to read.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());
    private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> strings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static volatile String userIdentifier;

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static void log(String message) {
        messages.add(message);
    }

    public static void setString(String key, String value) {
        // Keeps every pair in full; the real Crashlytics caps custom keys at 64.
        strings.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static List<Throwable> getLoggedExceptions() {
        return exceptions;
    }

    public static List<String> getLoggedMessages() {
        return messages;
    }

    public static Map<String, String> getStrings() {
        return strings;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
}
