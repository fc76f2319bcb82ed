package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.yahoo.ynews.nativeremoteconfig.RemoteConfigModule

/**
 * A dispatch class under its shrunk name (in no file). Kind 7 is
 * RemoteConfigModule's config-update listener: it tells JavaScript that the config was refreshed.
 */
class e(@JvmField val receiver: Any, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> (receiver as RemoteConfigModule).sendEvent("configRefreshed")
        }
    }
}
