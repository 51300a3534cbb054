// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics for Android, not served
// by any registry). send() records the hit, with the current screen name under "&cd" as the real
// tracker adds it, in a list a test can read.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        // Only &cd is added here; real hits also carry &tid and the other fields set on the
        // tracker.
        if (screenName != null && !hit.containsKey("&cd")) {
            hit.put("&cd", screenName);
        }
        hits.add(Collections.unmodifiableMap(hit));
    }

    public String getTrackingId() {
        return trackingId;
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
