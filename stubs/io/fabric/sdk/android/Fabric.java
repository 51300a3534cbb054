// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric SDK, not served by any registry).
// Nothing is sent anywhere: with() only keeps the configured instance so a test can read it.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;
    private final String appIdentifier;

    private Fabric(Context context, List<Kit> kits, String appIdentifier) {
        this.context = context;
        this.kits = kits;
        this.appIdentifier = appIdentifier;
    }

    public static Fabric with(Fabric fabric) {
        // Later calls replace the instance here; the real with() keeps the first one and returns
        // it on later calls.
        singleton = fabric;
        return fabric;
    }

    /** The instance given to the last with() call, or null. */
    public static Fabric getInstance() {
        return singleton;
    }

    public List<Kit> getKits() {
        return kits;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public static class Builder {
        private final Context context;
        private List<Kit> kits = Collections.emptyList();
        private String appIdentifier;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder kits(Kit... kits) {
            this.kits = Arrays.asList(kits);
            return this;
        }

        public Builder appIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, appIdentifier);
        }
    }
}
