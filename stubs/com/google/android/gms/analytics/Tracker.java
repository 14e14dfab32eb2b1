// Stand-in for Google Play services' analytics tracker: keeps the auto activity tracking flag and logs it.
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {
    private final String config;
    private boolean autoActivityTracking;

    Tracker(String config) {
        this.config = config;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
        Log.d("Analytics", "tracker " + config + ": auto activity tracking " + autoActivityTracking);
    }
}
