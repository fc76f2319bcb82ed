/*
 * Reference-counts keep-screen-on requests per activity, so the window flag is added on the first
 * request and cleared only when the last one is released. Counts live in a map keyed by the
 * activity's hashCode and are shared through the single INSTANCE.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import android.app.Activity;
import android.view.WindowManager;

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger;

import java.util.HashMap;

/**
 * Singleton that reference counts the FLAG_KEEP_SCREEN_ON requests from each Activity.
 */
public final class ScreenOnManager {

    public final static ScreenOnManager INSTANCE = new ScreenOnManager();

    /**
     * Maps an activity hashCode to its number of outstanding requests; an entry exists only while
     * its count is at least one.
     */
    public final HashMap<Integer, Integer> outstandingRequests = new HashMap<>();

    /* Updates the FLAG_KEEP_SCREEN_ON for the specified activity, but only as needed. */
    public final void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        SponsoredMomentsLogger.logDebug("YVideoScreenOnManager", "ToggleKeepScreenOn Activity=" + activity + " keepScreenOn =" + keepScreenOn);
        // Null activities or windows are ignored without touching any count.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        int key = activity.hashCode();
        Integer count = outstandingRequests.get(key);
        // Two true calls followed by two false calls run as: flag added with count 1, count 2,
        // count 1, then the entry is removed and the flag cleared.
        if (keepScreenOn) {
            if (count != null) {
                outstandingRequests.put(key, ++count);
                SponsoredMomentsLogger.logDebug("YVideoScreenOnManager", "... just incrementing outstandingRequests ");
            } else if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                // Only set FLAG_KEEP_SCREEN_ON when it is not already set on the window
                outstandingRequests.put(key, count = 1);
                SponsoredMomentsLogger.logDebug("YVideoScreenOnManager", "... actually setting FLAG_KEEP_SCREEN_ON");
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else if (count != null) {
            // A release with no recorded count never reaches here and is ignored, so extra false
            // calls cannot clear the flag.
            --count;
            if (count > 0) {
                outstandingRequests.put(key, count);
                SponsoredMomentsLogger.logDebug("YVideoScreenOnManager", "... just decrementing outstandingRequests ");
            } else {
                outstandingRequests.remove(key);
                SponsoredMomentsLogger.logDebug("YVideoScreenOnManager", "... actually clearing FLAG_KEEP_SCREEN_ON");
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
