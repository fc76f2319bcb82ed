package coil.size;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.yahoo.mobile.client.android.yahoo.R;

import java.util.Collection;

/** The app's own helpers for crash reports, collections and fonts (the shrinker placed them in this package). */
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

    /** The app's bold font, for names and titles drawn in bold. */
    public static Typeface z(Context context) {
        return ResourcesCompat.getFont(context, R.font.yahoo_sans_bold);
    }
}
