/*
 * Keeps one process-wide registry that maps player ids to live players and to the views showing
 * them, so a player can move from one view to another without being rebuilt. register resolves an
 * id (the saved id, or else the one the state cache holds for the view and its media items) and
 * cancels any release queued for that id. It then either creates a player, restoring a cached
 * snapshot if one exists, or rebinds the live player to the new view. unregister unbinds the view
 * and hands the player to the last live view left under that id; if none is left, it caches a
 * snapshot and posts a delayed release on the main handler. createPlayer and destroyPlayer keep
 * playerListeners and playerIds in step with the players they build and release.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.facebook.imagepipeline.cache.h
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.pal.DefaultPal
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalMarker
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.cue.CueListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList
import com.dratemex.mobile.client.android.player.ui.widget.PlayerStateCache
import com.dratemex.mobile.client.android.unifiedplayer.OmSdkState
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.valsatec.mobile.client.android.behaveg.VdmsPlayerGraph
import okhttp3.OkHttpClient
import com.quatador.mobile.ads.sponsoredmoments.utils.getActivity
import java.util.concurrent.CopyOnWriteArrayList

class PlayerRepository {

    companion object {
        val instance = PlayerRepository()
    }

    /**
     * Release tasks are posted to this main-looper handler by unregister, and preRegister and
     * register remove them from it, so posting and cancelling must go through this same handler.
     */
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    val playersById = hashMapOf<String?, VDMSPlayer>()
    @JvmField
    internal val viewListsById = hashMapOf<String?, WeakCopyOnWriteList<PlayerView>>()
    @JvmField
    val pendingReleases = hashMapOf<String?, SafeRunnable>()
    /**
     * Holds one CueListener per player: createPlayer adds it only if the player has none yet, and
     * destroyPlayer removes it.
     */
    internal val playerListeners = hashMapOf<VDMSPlayer, CueListener>()
    @JvmField
    val playerIds = arrayListOf<String>()
    val thumbnailListeners = CopyOnWriteArrayList<ThumbnailViewHolder>()

    @JvmField
    var sharedWidget: PlayerStateCache? = null

    // delay before the pending release task of an unregistered player id runs
    var releaseDelayMs = 200L
    var playerAttachListener: h? = null
    val restoreTask = ResumeVisiblePlayerTask(this)
    var httpClient: OkHttpClient? = null
    var palClient = PalMarker()
    /** The unified player's PAL loader, handed over by the SDK's setup (exoplayer2.audio.d kind 19). */
    var palLoader: com.dratemex.mobile.client.android.mediaitemprovider.pal.PalLoader? = null
    @JvmField
    var restoreEnabled = true

    /**
     * Pushes each thumbnail holder's current media item into its view; a holder without a player
     * gets a null item.
     */
    fun refreshThumbnails() {
        thumbnailListeners.forEach {
            it.thumbnailView.updateMediaItem((it.thumbnailView.player as VDMSPlayerImpl?)?.currentMediaItem)
        }
    }

    /**
     * The player gets the application context, not the view's activity context. A restorable
     * snapshot takes precedence over mediaItems, which are ignored whenever a snapshot is
     * restored. register passes false for addAttachListener and notifies the attach listener
     * itself once the view is bound.
     */
    fun createPlayer(playerView: PlayerView,
                     mediaItems: List<MediaItem<*, *, *, *, *, *>>?,
                     playerState: VDMSPlayerStateSnapshot?,
                     addAttachListener: Boolean): VDMSPlayerImpl {

        SponsoredMomentsLogger.logInfo("PlayerRepository", "Creating vdmsplayer")
        val ctx = playerView.context.applicationContext

        return VDMSPlayerImpl(ctx, PlayerConfig.DEFAULT_CONFIG, httpClient, DefaultPal()).apply {
            if (addAttachListener) {
                playerAttachListener?.D(this, playerView)
            }
            if (!playerListeners.containsKey(this)) {
                val listener = CueListener(this@PlayerRepository, this)
                playerListeners[this] = listener
                this.addPlaybackEventListener(listener)
            }

            if (playerState != null && restoreEnabled) {
                restorePlayerState(playerState)
            } else {
                setMediaItems(mediaItems)
            }
            playerIds.add(playerId)
            VdmsPlayerGraph(this)
        }
    }

    /**
     * Only the listener, the id list and the OM session are cleaned up here; playersById and
     * viewListsById are left to the caller. Any exception in cleanup is logged, and the finally
     * block still releases the player.
     */
    fun destroyPlayer(player: VDMSPlayer) {
        try {
            if (playerListeners.containsKey(player)) {
                val listener = playerListeners.remove(player)
                (player as VDMSPlayerImpl).removePlaybackEventListener(listener as PlaybackEventListener)
            }

            playerIds.remove((player as VDMSPlayerImpl).playerId)
            if (OmSdkState.INSTANCE.isAvailable()) {
                UnifiedPlayerManager.removeOmSession(player)
            }
        } catch (e : Exception){
            TinyLogger.error("PlayerRepository" , "Error while destroying player :$player Error: ${e.message}")
        } finally {
            SponsoredMomentsLogger.logDebug("PlayerRepository", "destroying $player")
            (player as VDMSPlayerImpl).release()
        }
    }

    /**
     * The cache is fetched once with the first context passed in and reused for every later call.
     */
    fun getSharedWidget(context: Context): PlayerStateCache {
        if (sharedWidget == null) {
            sharedWidget = PlayerStateCache.getInstance(context)
        }
        return sharedWidget!!
    }

    /**
     * Returns true as soon as any view listed under a registered player id is in
     * picture-in-picture mode; ids with no view list are skipped.
     */
    fun hasVisiblePlayerView(): Boolean {
        playersById.keys.forEach { key ->
            viewListsById[key]?.iteratorStrong()?.forEach {
                if (it.isInPictureInPictureMode()) {
                    return true
                }
            }
        }

        return false
    }

    fun hasOtherPlayingPlayer(player: VDMSPlayer): Boolean {
        return playersById.values.any {
            // The comparison is by identity, so the player passed in is never counted as another
            // playing player.
            it != null && it !== player && (it as VDMSPlayerImpl).engineState.isPlaying()
        }
    }

    /**
     * A player may not auto-play while a view of another known player is in picture-in-picture
     * mode.
     */
    fun isBlocking(player: VDMSPlayer): Boolean = playersById.any { (id, other) ->
        other !== player && viewListsById[id]?.iteratorStrong()?.any { it.isInPictureInPictureMode() } == true
    }

    /** The player id that the state cache holds for the view's media items, or null. */
    fun getPlayerIdFromRepository(playerView: PlayerView, mediaItems: List<MediaItem<*, *, *, *, *, *>>?): String? =
        getSharedWidget(playerView.context).getPlayerId(playerView, mediaItems)

    /**
     * Called while the view's media items are still resolving: a pending release of the player id
     * is cancelled, so the player survives until register binds it.
     */
    fun preRegister(playerView: PlayerView, savedPlayerId: String?, mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        // Resolves the id the same way register does, so that the release cancelled here is the
        // one register would cancel.
        val playerStateId = if (TextUtils.isEmpty(savedPlayerId)) getPlayerIdFromRepository(playerView, mediaItems) else savedPlayerId
        pendingReleases.remove(playerStateId)?.let { handler.removeCallbacks(it) }
    }

    fun setInitialMediaItem(playerView: PlayerView, savedPlayerId: String?, mediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        // A saved id is looked up directly; otherwise the cache first maps the view and its items
        // to an id, and then to that id's snapshot.
        val snapshot = if (TextUtils.isEmpty(savedPlayerId)) {
            getSharedWidget(playerView.context).let { widget ->
                widget.getPlayerId(playerView, mediaItems)?.let { widget.getSnapshot(it) }
            }
        } else {
            getSharedWidget(playerView.context).getSnapshot(savedPlayerId)
        }

        var initialMediaItem: MediaItem<*, *, *, *, *, *>? = null
        if (snapshot != null) {
            val state = snapshot.state
            @Suppress("UNCHECKED_CAST")
            val playlistMediaItems = state.getMediaItems() as List<MediaItem<*, *, *, *, *, *>>?
            val windowIndex = state.getWindowIndex()
            if (playlistMediaItems != null) {
                // Example: a window index of 3 with 2 playlist items, or an index of -1, falls
                // back to item 0. An empty playlist gives null, and the view's own mediaItems are
                // not used in that case.
                initialMediaItem = if (windowIndex < playlistMediaItems.size && windowIndex >= 0) {
                    playlistMediaItems[windowIndex]
                } else if (playlistMediaItems.isNotEmpty()) {
                    playlistMediaItems[0]
                } else {
                    null
                }
            }
        } else if (mediaItems.isNotEmpty()) {
            initialMediaItem = mediaItems[0]
        }
        initialMediaItem?.let { playerView.setMediaSource(it) }
    }

    fun recreatePlayer(playerView: PlayerView) {
        playerView.player?.let {player ->
            // first, detach
            playerView.setPlayer(null)
            // The state is read before destroyPlayer releases the old player, so the new player
            // can continue from it.
            val playerState = (player as VDMSPlayerImpl).getPlayerState()
            destroyPlayer(player)
            // then create a new player, with the same player state.
            val nextPlayer = createPlayer(
                playerView, playerState.state.getMediaItems() as List<MediaItem<*, *, *, *, *, *>>?, playerState, true)
            // The new player is stored under the old player's id, so views listed under that id
            // resolve to it.
            playersById[player.playerId] = nextPlayer
            // then bind the new player to the view
            playerView.setPlayer(nextPlayer)
        }
    }

    fun register(playerView: PlayerView, savedPlayerId: String?, mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        SponsoredMomentsLogger.logDebug("PlayerRepository",
                "register PlayerView=$playerView, SavedPlayerId=$savedPlayerId, mediaItems=$mediaItems")

        val sharedWidget = getSharedWidget(playerView.context)
        val playerStateId = if (TextUtils.isEmpty(savedPlayerId)) {
            sharedWidget.getPlayerId(playerView, mediaItems)
        } else {
            savedPlayerId
        }

        // cancel a pending release for this player id
        with (pendingReleases) {
            if (containsKey(playerStateId)) {
                val release = remove(playerStateId)
                handler.removeCallbacks(release)
            }
        }

        val playerIdVDMSPlayerMap = playersById
        val viewLists = viewListsById

        // New-player path: either no id could be resolved, or the id has no live player.
        if (playerStateId == null || !playerIdVDMSPlayerMap.containsKey(playerStateId)) {
            SponsoredMomentsLogger.logDebug("PlayerRepository",
                    "savedPlayerId== null or key not in payerIdVDMSPlayerMap...adding new player")
            // Without media items nothing can be created, and the view stays unbound.
            if (mediaItems == null) {
                SponsoredMomentsLogger.logDebug("PlayerRepository", "early exit as ...+ mediaItems == null")
                return
            }

            // A cached snapshot is looked up only for a known id; createPlayer restores it only
            // while restoreEnabled is set.
            val playerState = if (playerStateId != null) sharedWidget.getSnapshot(playerStateId)
            else null
            val player = createPlayer(playerView, mediaItems, playerState, false)

            // Storing the new id lets later lookups for this view and its items resolve to this
            // player.
            sharedWidget.storePlayerId(playerView, player.playerId, mediaItems)

            if (!viewLists.containsKey(player.playerId)) {
                viewLists[player.playerId] = WeakCopyOnWriteList()
            }
            SponsoredMomentsLogger.logDebug("PlayerRepository", "playerIdVDMSPlayerMap.put(${player.playerId},$player)")
            playerIdVDMSPlayerMap[player.playerId] = player
            viewLists[player.playerId]?.addStrong(playerView)

            playerView.setPlayer(player)
            playerAttachListener?.D(player, playerView)
            return
        }

        var playerAlreadyRegisteredInThisPlayerView = false
        // Hot path: the id still has a live player, so it is moved to the new view instead of
        // being rebuilt.
        if (playerIdVDMSPlayerMap.containsKey(playerStateId)) {
            SponsoredMomentsLogger.logDebug("PlayerRepository", "playerIdVDMSPlayerMap contains savedPlayerId=$playerStateId")
            if (!viewLists.containsKey(playerStateId)) {
                viewLists[playerStateId] = WeakCopyOnWriteList()
            }

            val views = requireNotNull(viewLists[playerStateId])
            val savedPlayer = requireNotNull(playerIdVDMSPlayerMap[playerStateId])

            // The flag is overwritten on every iteration, so only the last listed view decides
            // whether the new view gets the player. Example: views [A normal, B in PiP] leave A
            // unbound and the flag true, so the new view is not bound. The order [B in PiP, A
            // normal] ends with false, so the new view is bound while B keeps showing the player.
            views.iteratorStrong().forEach { principalView ->
                playerAlreadyRegisteredInThisPlayerView = principalView.isInPictureInPictureMode()
                // A view loses the player if it shows that player, or, while the player is
                // buffering, whatever it shows; views in picture-in-picture mode are always kept.
                if ((principalView.player === savedPlayer || (savedPlayer as VDMSPlayerImpl).engineState.isBuffering()) && !playerAlreadyRegisteredInThisPlayerView) {
                    SponsoredMomentsLogger.logDebug("PlayerRepository", "savedPlayer:${savedPlayer}" +
                            "is being unbound from view:${principalView}")
                    principalView.setPlayer(null)
                }
            }

            if (!playerAlreadyRegisteredInThisPlayerView) {
                SponsoredMomentsLogger.logInfo("PlayerRepository", "Hot player!!, we're binding saved player:$savedPlayer to playerView=$playerView")
                playerView.setPlayer(savedPlayer)
                playerAttachListener?.D(savedPlayer, playerView)
                views.addStrong(playerView)
            }
        }
    }

    /**
     * The caller's view is always unbound first, even if the id has no view list.
     */
    fun unregister(playerView: PlayerView, savedPlayerId: String?) {
        SponsoredMomentsLogger.logDebug("PlayerRepository", "unregister playerView:$playerView" +
                "savedPlayerId: $savedPlayerId binding null")
        playerView.setPlayer(null)

        viewListsById[savedPlayerId]?.apply {
            removeStrong(playerView)

            // drop views whose activity is destroyed, keep the last live one
            var next: PlayerView? = null
            // A view whose activity cannot be found counts as live. After the loop, next is the
            // last live view in iteration order.
            for (view in iteratorStrong()) {
                val activity = getActivity(view.context)
                if (activity != null && activity.isDestroyed) {
                    removeStrong(view)
                } else {
                    next = view
                }
            }
            val nextPlayer = playersById[savedPlayerId]

            if (next != null) {
                // Rebinds only when next does not already show the player.
                if (next.player !== nextPlayer) {
                    SponsoredMomentsLogger.logDebug("PlayerRepository", "PlayerView:${playerView}" +
                            "binding next:${nextPlayer}")
                    next.setPlayer(nextPlayer)
                }
            } else { // no more playerviews
                nextPlayer?.let {
                    // save the player state to the shared state cache
                    if (!(it as VDMSPlayerImpl).engineState.isBuffering()) {
                        val widget = getSharedWidget(playerView.context)
                        val state = it.getPlayerState()
                        widget.snapshots.put(savedPlayerId, state)
                    }
                }

                // The release runs after releaseDelayMs unless register or preRegister is called
                // with the same id first and cancels it.
                DetachPlayerTask(this@PlayerRepository, savedPlayerId, playerView).let {
                    pendingReleases[savedPlayerId] = it
                    handler.postDelayed(it, releaseDelayMs)
                }
            }
        } ?: SponsoredMomentsLogger.logDebug("PlayerRepository", "exiting unregister")
    }

}
