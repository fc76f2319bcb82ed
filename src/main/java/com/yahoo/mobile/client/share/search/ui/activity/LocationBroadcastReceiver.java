/*
 * On each local broadcast, passes the Location in its "location" extra to the shared location
 * tracker. It then logs a line naming the receiving activity.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.yahoo.mobile.client.share.search.util.LocationTracker;
import com.yahoo.mobile.client.share.search.util.LogUtils;

/** Hands the location that the app broadcasts locally ("location") to the location tracker. */
class LocationBroadcastReceiver extends BroadcastReceiver {
    private final SearchVanillaActivity activity;

    LocationBroadcastReceiver(SearchVanillaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra, or with a value of another type, gives null here.
        Location location = intent.getParcelableExtra("location");
        if (location != null) {
            // A null location is skipped, but the log line below is still written.
            LocationTracker.getInstance().onLocation(location);
        }
        LogUtils.d("LocalBroadcastReceiver", "Received on " + activity.getClass().getSimpleName());
    }
}
