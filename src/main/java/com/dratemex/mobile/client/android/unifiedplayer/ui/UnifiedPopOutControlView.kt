/*
 * Pop-out control view whose picture-in-picture switch comes from the SAPI media item provider
 * config.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.player.ui.PopOutControlView
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig

class UnifiedPopOutControlView  @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PopOutControlView(context, attrs, defStyleAttr) {
    init {
        // Read once at construction; a later config change does not reach an existing view.
        pipEnabled = SapiMediaItemProviderConfig.instance.isPipEnabled
    }
}
