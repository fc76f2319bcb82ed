/*
 * Reports the DisplayMetrics of the given context's resources as newline-terminated name=value
 * lines for a crash report.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;
import android.util.DisplayMetrics;

/** The metrics of the display the app draws on. */
public final class DisplayCollector {
    private DisplayCollector() {}

    public static String collect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // density, scaledDensity, xdpi and ydpi are floats and print with a decimal point.
        // widthPixels and heightPixels follow that context's current configuration.
        return "widthPixels=" + metrics.widthPixels + "\nheightPixels=" + metrics.heightPixels
                + "\ndensity=" + metrics.density + "\ndensityDpi=" + metrics.densityDpi
                + "\nscaledDensity=" + metrics.scaledDensity + "\nxdpi=" + metrics.xdpi
                + "\nydpi=" + metrics.ydpi + "\n";
    }
}
