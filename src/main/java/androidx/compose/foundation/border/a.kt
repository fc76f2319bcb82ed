package androidx.compose.foundation.border

import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackState
import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackStateChangedEvent
import com.valsatec.mobile.client.android.behaveg.VdmsPlayerGraph
import expo.modules.smsdk.bridge.SMAdBridge

/**
 * A lambda class in the package that the shrinker gave it. Kind 21, one
 * argument: the Expo ads bridge's reload of a placement that already has a view; the reload's
 * outcome goes to the completion staged for the placement, as `SMAdBridge.failPlacement` does,
 * or to the caller's own when none is staged. Kind 19, no argument: the player graph's side effect
 * that tells its player of a playback state change (new state, then the one before).
 */
class a private constructor(
    @JvmField val bridge: SMAdBridge?,
    @JvmField val kind: Int,
    @JvmField val placementId: String?,
    @JvmField val completion: ((Result<Any?>) -> Unit)?,
    @JvmField val owner: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Result<Any?>) -> Unit, () -> Unit {
    constructor(bridge: SMAdBridge, kind: Int, placementId: String, completion: (Result<Any?>) -> Unit) :
        this(bridge, kind, placementId, completion, null, null, null)

    constructor(owner: Any, kind: Int, first: Any?, second: Any?) : this(null, kind, null, null, owner, first, second)

    override fun invoke(result: Result<Any?>) {
        when (kind) {
            21 -> (bridge!!.completions[placementId] ?: completion!!)(result)
            else -> throw IllegalStateException("no work of kind $kind")
        }
    }

    override fun invoke() {
        when (kind) {
            19 -> (owner as VdmsPlayerGraph).vdmsPlayer.postTelemetryEvent(
                PlaybackStateChangedEvent(first as PlaybackState, second as PlaybackState)
            )
            else -> throw IllegalStateException("no work of kind $kind")
        }
    }
}
