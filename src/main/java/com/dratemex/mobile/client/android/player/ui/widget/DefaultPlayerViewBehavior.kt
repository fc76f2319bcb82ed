/*
 * Keeps a PlayerView's player id and media list in step with the shared PlayerRepository. When no
 * player is bound, setting media or a player id registers the view under that id with the list.
 * Once a player is bound, setMedia hands the list straight to the player. Each re-registration
 * unregisters the previous entry first. Detaching always unregisters the view, and attaching
 * re-registers it only while no player is bound and a list exists. Saved state is a Bundle holding
 * the id and the list.
 */
package com.dratemex.mobile.client.android.player.ui.widget

import android.os.Bundle
import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.PlayerRepository

/**
 * This is NOT thread-safe!!
 *
 *
 * Backs PlayerView by
 * unifying calls between PlayerViewBehavior and register/unregister in PlayerRepository,
 * while storing the state in onSaveInstanceState
 */
open class DefaultPlayerViewBehavior(playerView: PlayerView) : PlayerViewBehavior(playerView, null) {
    /**
     * Comes from the bound player or from setPlayerId, and is the key for every register and
     * unregister call.
     */
    private var playerId: String? = null
    private var player: VDMSPlayer? = null
    /**
     * Stays null until setMedia or setPlayerId, and while null, addedMediaSources and
     * onAttachedToWindow do nothing.
     */
    private var mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>? = null
    private val registry: PlayerRepository
    final override fun recreatePlayer() {
        registry.recreatePlayer(playerView)
    }

    final override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        this.player = player
        if (player == null) {
            return
        }
        // Assumes every bound player is a VDMSPlayerImpl, since any other type throws
        // ClassCastException here.
        playerId = (player as VDMSPlayerImpl).playerId
    }

    final override fun addedMediaSources(newMediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        // New items are dropped when no list has been set yet.
        if (mediaItems != null) {
            mediaItems!!.addAll(newMediaItems)
        }
    }

    final override fun setMedia(mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>) {
        this.mediaItems = null
        if (player != null) {
            // The old entry is removed first, and only when a player is bound.
            registry.unregister(playerView, playerId)
        }
        this.mediaItems = mediaItems
        if (player != null) {
            (player as VDMSPlayerImpl).setMediaItems(mediaItems)
        } else {
            // Without a player, the view is registered under the current playerId, which may still
            // be null.
            registry.register(playerView, playerId, mediaItems)
        }
    }

    final override fun setPlayerId(playerId: String) {
        mediaItems = null
        if (player != null) {
            registry.unregister(playerView, this.playerId)
        }
        this.playerId = playerId
        // A fresh empty list gives later addedMediaSources calls something to append to.
        mediaItems = ArrayList()
        registry.register(playerView, playerId, mediaItems)
    }

    public final override fun onDetachedFromWindow() {
        registry.unregister(playerView, playerId)
    }

    public final override fun onAttachedToWindow() {
        if (player == null) {
            // when media or playerId is set first but player is not set yet
            if (mediaItems != null) {
                // Unregistering first keeps the view from holding two entries for the same id.
                registry.unregister(playerView, playerId)
                registry.register(playerView, playerId, mediaItems)
            }
        }
    }

    public final override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putString("PLAYER_ID", playerId)
        // A null list is stored under the key as null.
        bundle.putParcelableArrayList("MEDIA_ITEMS", mediaItems)
        return bundle
    }

    init {
        // All behaviors share this single repository instance.
        registry = PlayerRepository.instance
    }
}
