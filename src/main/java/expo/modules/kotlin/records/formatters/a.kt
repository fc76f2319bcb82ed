package expo.modules.kotlin.records.formatters

import com.dratemex.mobile.client.android.player.ui.Coordinates
import com.yahoo.mobile.client.android.yvideosdk.analytics.g

/**
 * Holds the app's video analytics handler, which AppInitializer (kind 1) installs at start; as a
 * base class, the player's double-tap area (LeftHalf, RightHalf) with its tap point [H].
 */
abstract class a {
    abstract fun H(): Coordinates

    companion object {
        @JvmField
        var b_4: g? = null
    }
}
