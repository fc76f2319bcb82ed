/*
 * Holds the hooks a PlayerView hands off to, and most of them are open no-ops or null returns that
 * subclasses override. The one concrete flow is bind followed by addMediaSources. New items go
 * first to the shared widget from PlayerRepository, together with the player's existing items,
 * then into the player itself, then to the addedMediaSources hook. The fragment is held through a
 * replaceable WeakReference, so this class never keeps the fragment alive.
 */
package com.dratemex.mobile.client.android.player.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import java.lang.ref.WeakReference

open class PlayerViewBehavior(val playerView: PlayerView, var _fragmentRef: WeakReference<Fragment>?) {
    companion object {
        private const val TAG = "PlayerViewBehavior"
    }
    private var vdmsPlayer: VDMSPlayer? = null
    /**
     * Process-wide repository instance, shared by every behavior; it supplies the shared widget
     * and answers isAnyPlayerViewInPiP.
     */
    private val playerRepository = PlayerRepository.instance

    val fragmentRef: WeakReference<Fragment>?
        get() = _fragmentRef

    open fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        _fragmentRef = fragmentRef
    }

    /**
     * bind this behavioral class to the instance of a VDMSPlayer.
     * @param vdmsPlayer vdmsPlayer to bind to
     */
    open fun bind(vdmsPlayer: VDMSPlayer? = null) {
        this.vdmsPlayer = vdmsPlayer
    }

    open fun recreatePlayer() {
        // no-op
    }

    /**
     * add a collection of mediaItems to the player.
     * @param newMediaItems collection of mediaItems to be added to the vdmsPlayer
     */
    open fun addMediaSources(newMediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        // With no bound player, nothing is appended anywhere and only a warning is logged; a bound
        // player must be a VDMSPlayerImpl or the cast below throws ClassCastException.
        vdmsPlayer?.let { player ->
            @Suppress("UNCHECKED_CAST")
            val oldMediaItems = (player.mediaItems) as List<MediaItem<*, *, *, *, *, *>>
            // The widget is updated before the player grows, so it receives the player's list as
            // it stood before this call plus the new items.
            playerRepository.getSharedWidget(playerView.context)
                .append(playerView, oldMediaItems, newMediaItems)
            (player as VDMSPlayerImpl).addMediaItems(newMediaItems)
            // Runs only after both the widget and the player took the items, so overrides can rely
            // on them being present.
            addedMediaSources(newMediaItems)
        } ?: run {
            SponsoredMomentsLogger.warn(TAG, "Could not appendMediaItemToPlaylist because player == null")
        }
    }

    open fun addedMediaSources(newMediaItems: List<MediaItem<*, *, *, *, *, *>>) {}

    open fun setMedia(mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>) {}

    val saveStateProperty: VDMSPlayerStateSnapshot?
        get() {return getSaveState()}
    open fun getSaveState(): VDMSPlayerStateSnapshot? { return null}

    open fun onAttachedToWindow() {
        // no-op
    }

    open fun onDetachedFromWindow() {
        // no-op
    }

    open fun onSaveInstanceState(): Parcelable? { return null }

    open fun onRestoreInstanceState(state: Bundle?) {

    }
    /**
     * set the playerId
     * @param playerId id of the player
     */
    open fun setPlayerId(playerId: String) {
    }

    /**
     * Answered from the shared repository's visible-view check, not from this behavior's own view.
     */
    open fun isAnyPlayerViewInPiP(): Boolean = playerRepository.hasVisiblePlayerView()

    fun playerViewForJava() = playerView
}
