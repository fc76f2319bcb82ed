package androidx.compose.foundation.border

import expo.modules.smsdk.bridge.SMAdBridge

/**
 * A one-argument lambda class in the package that the shrinker gave it (written from its caller,
 * the Expo ads bridge's reload of a placement that already has a view, kind 21): the reload's
 * outcome goes to the completion staged for the placement, as `SMAdBridge.failPlacement` does,
 * or to the caller's own when none is staged.
 */
class a(
    @JvmField val bridge: SMAdBridge,
    @JvmField val kind: Int,
    @JvmField val placementId: String,
    @JvmField val completion: (Result<Any?>) -> Unit,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        when (kind) {
            21 -> (bridge.completions[placementId] ?: completion)(result)
            else -> throw IllegalStateException("no work of kind $kind")
        }
    }
}
