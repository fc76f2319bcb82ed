package com.google.android.gms.ads.internal.overlay

/**
 * A shrunk dispatch holder that no file holds. Kind 14 is the unified player's
 * warning logger that `OMSDKInitializer` takes (built by `exoplayer2.audio.d` kind 19): [b_4] is
 * the `UnifiedPlayerManager` through which it logs a warning to Snoopy.
 */
class b(@JvmField val b_4: Any?, @JvmField val kind: Int)
