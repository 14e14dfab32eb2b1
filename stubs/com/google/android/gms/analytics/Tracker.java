// Stand-in for Google Play services' analytics tracker: logs the auto activity tracking flag.
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {
    private final String config;

    Tracker(String config) {
        this.config = config;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.d("Analytics", "tracker " + config + ": auto activity tracking " + enabled);
    }
}
