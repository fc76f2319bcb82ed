// Stand-in for the Flurry ads SDK's launcher (com.flurry.android.impl.ads.util; not served, see
// README): opens a link of an ad in the browser.
package com.flurry.android.impl.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class LaunchUtils {
    private LaunchUtils() {
    }

    /** Opens {@code url} for the ad {@code adObjectId}; {@code inApp} asks for an in-app browser, which this stand-in doesn't have. */
    public static void launchBrowserActivity(Context context, int adObjectId, String url, boolean inApp) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
