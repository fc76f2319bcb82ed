/*
 * Builds a plain-text send intent and logs a share event with the story's position, content id and
 * app name. Then it starts the intent and closes the overlay. The event is logged before
 * startActivity, so it is recorded even if starting the activity fails.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.yahoo.analytics.tracking.Analytics;
import com.yahoo.analytics.tracking.AnalyticsParams;

/** Shares the overlay's story (its title as subject, its link as text) and closes the overlay. */
final class ShareIntents {
    private ShareIntents() {
    }

    static void share(ShareOverlayFragment overlay, ResolveInfo target, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, overlay.title).putExtra(Intent.EXTRA_TEXT, overlay.url);
        if (target != null) {
            // A known app gets the intent directly by its package and activity name, with no
            // picker shown.
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        } else {
            // With no target the system chooser opens under appName, and that same name is logged
            // as the app.
            intent = Intent.createChooser(intent, appName);
        }
        AnalyticsParams params = new AnalyticsParams();
        params.put("cpos", String.valueOf(overlay.index));
        params.put("pstaid", overlay.contentId);
        params.put("app", appName);
        Analytics.getInstance().logEventWithParams("share", params);
        overlay.startActivity(intent);
        overlay.dismiss();
    }
}
