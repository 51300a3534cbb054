// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics for Android,
// not served by any registry). Nothing is sent: the trackers it makes keep their hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored in this stub, unlike the real GoogleAnalytics.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /** Every tracker made so far, in order. */
    public synchronized List<Tracker> getTrackers() {
        return Collections.unmodifiableList(new ArrayList<>(trackers));
    }
}
