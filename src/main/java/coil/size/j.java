package coil.size;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import java.util.Collection;

/** The app's own helpers for crash reports and collections (the shrinker placed them in this package). */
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

    /** Whether a collection is null or holds nothing. */
    public static boolean C(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
