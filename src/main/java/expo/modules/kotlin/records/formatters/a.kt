package expo.modules.kotlin.records.formatters

import com.dratemex.mobile.client.android.player.ui.Coordinates
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.yahoo.mobile.client.android.yvideosdk.analytics.VideoAnalyticsHandler

/**
 * Holds the app's video analytics handler, which AppInitializer (kind 1) installs at start; as a
 * base class, the player's double-tap area (LeftHalf, RightHalf) with its tap point [H]. The
 * shrinker also put Play tasks' `Tasks.forResult` here ([B]).
 */
abstract class a {
    abstract fun H(): Coordinates

    companion object {
        @JvmField
        var b_4: VideoAnalyticsHandler? = null

        /** A task already completed with [value]. */
        @JvmStatic
        fun <T> B(value: T): Task<T> = Tasks.forResult(value)
    }
}
