package expo.modules.kotlin.records.formatters

import com.yahoo.mobile.client.android.yvideosdk.analytics.g

/** Holds the app's video analytics handler, which AppInitializer (kind 1) installs at start. */
class a {
    companion object {
        @JvmField
        var b_4: g? = null
    }
}
