package coil.size;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

/** The app's own crash report helper (the shrinker placed it in this package). */
public final class j {
    private j() {}

    /** The system features of the device, one a line. */
    public static String v(Context context) {
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] features = packageManager == null ? null : packageManager.getSystemAvailableFeatures();
        StringBuilder text = new StringBuilder();
        if (features != null) {
            for (FeatureInfo feature : features) {
                text.append(feature.name != null ? feature.name : "glEsVersion=" + feature.getGlEsVersion()).append('\n');
            }
        }
        return text.toString();
    }
}
