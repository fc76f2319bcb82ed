package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context

/**
 * The app's own value factory under a shrunk name, built with a context and a kind; kind 1 is the
 * playback speeds that the player's speed control lists (from half to double speed).
 */
class i(@JvmField val context: Context, @JvmField val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        1 -> listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
