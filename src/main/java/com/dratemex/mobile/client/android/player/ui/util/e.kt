@file:JvmName("e")

package com.dratemex.mobile.client.android.player.ui.util

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.PlayerConfig

/**
 * True when the item is held paused by an ad break with the pause override ("user_interaction.pause_override",
 * set by AdEventListener) while retry is on: the same check AutoPlayControls makes before it plays any player.
 */
fun a(mediaItem: MediaItem<*, *, *, *, *, *>?): Boolean =
    PlayerConfig.DEFAULT_CONFIG.isRetryEnabled &&
        mediaItem?.customInfo?.get("user_interaction.pause_override").toBoolean()
