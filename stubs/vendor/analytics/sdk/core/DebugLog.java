// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: the SDK's debug log.
package vendor.analytics.sdk.core;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {}

    public static void log(String message) {
        Log.d("$NPY", message);
    }
}
