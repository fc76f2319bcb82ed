package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.player.listeners.PlayerListenerAdapter

/**
 * The player listener of a [LoadingControlView]: the spinner shows while the player prepares or
 * buffers, and hides once playback runs, pauses, completes or fails.
 */
class LoadingPlayerListener(private val view: LoadingControlView) : PlayerListenerAdapter() {
    override fun onPreparing() = view.showLoading()
    override fun onBufferStart() = view.showLoading()
    override fun onBufferComplete() = view.hideLoading()
    override fun onPlaying() = view.hideLoading()
    override fun onPaused() = view.hideLoading()
    override fun onPlayComplete() = view.hideLoading()
    override fun onPlayerErrorEncountered(playerError: PlayerError?) = view.hideLoading()
}
