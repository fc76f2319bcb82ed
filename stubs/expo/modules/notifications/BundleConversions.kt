// Stand-in for expo-notifications' bundle conversion (npm-only, see README): a notification's
// extras as the map JavaScript receives, nested bundles as nested maps (ModeSwitchFunction kind 20).
package expo.modules.notifications

import android.os.Bundle

fun convertBundle(bundle: Bundle): Map<String, Any?> =
    bundle.keySet().associateWith { key ->
        @Suppress("DEPRECATION")
        when (val value = bundle.get(key)) {
            is Bundle -> convertBundle(value)
            else -> value
        }
    }
