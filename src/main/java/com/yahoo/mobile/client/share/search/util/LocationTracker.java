package com.yahoo.mobile.client.share.search.util;

import android.location.Location;

/** Keeps the latest location that the app hands on while a search screen is in front. */
public final class LocationTracker {
    private static final LocationTracker INSTANCE = new LocationTracker();

    private boolean started;
    private Location location;

    private LocationTracker() {
    }

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void onLocation(Location location) {
        if (started) {
            this.location = location;
        }
    }
}
