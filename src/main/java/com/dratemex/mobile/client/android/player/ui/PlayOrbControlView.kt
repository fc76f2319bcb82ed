package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet

/** The round play button over a player: the play/pause control of the bound player. */
open class PlayOrbControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PlayPauseControlView(context, attrs, defStyleAttr)
