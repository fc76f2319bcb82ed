/*
 * Connects a PlayerView to a shared player repository. The constructor reads styled attributes
 * into keep-screen-on, network auto-play and background-audio settings and registers the resulting
 * rules. setMedia, setPlayerId and onAttachedToWindow lead into register; when preloading is
 * allowed, register first resolves the first media item, then hands off to registerMediaItems,
 * which registers at once or after a layout debounce. bind stores the player, flushes queued
 * telemetry and starts the notification service. clearMedia resets playerId, mediaItems,
 * mediaItemRequest and viewSettleListener, while unregister resets only the request and the
 * listener.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import androidx.fragment.app.Fragment

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger as Logger
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.widget.PlayerStateCache
import com.dratemex.mobile.client.android.player.ui.widget.LayoutChangeDebouncer

import java.lang.ref.WeakReference
import java.util.ArrayList

open class BaseAutoManagedPlayerViewBehavior : AutoManagedPlayerViewBehavior {

    companion object {
        const val TAG = "BaseAutoManagedBehavior"
    }

    /**
     * Items last passed to setMedia or rebuilt from a snapshot; clearMedia sets this to null, and
     * onAttachedToWindow registers these again when no player is bound.
     */
    var mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>? = null

    /**
     * Repository id for this view; set by setPlayerId, bind or onRestoreInstanceState and cleared
     * by clearMedia.
     */
    private var playerId: String? = null

    /**
     * When true, register resolves the first item through its delegate before the real
     * registration, provided no player id is known yet.
     */
    var allowPreload: Boolean = false

    /**
     * Passed to the delegate's getMediaItem on each preload and replaced each time; bind posts its
     * pendingEvents to the player.
     */
    private var videoAPITelemetryListener = VideoApiEventForwarder()

    /**
     * Passed to LayoutChangeDebouncer as its delay when positive.
     */
    var registerDelay: Long = 0

    override var vdmsPlayer: VDMSPlayer? = null

    var mediaItemRequest: MediaItemRequest? = null

    var backgroundAudioPreference: BackgroundAudioPreference = BackgroundAudioPreference.NEVER

    val isCreatedViaBuilder: Boolean = false

    var viewSettleListener: LayoutChangeDebouncer? = null


    /**
     * Assigned in the constructor, registered on attach, unregistered on detach for AUDIO and
     * VIDEO, and handed the player in bind.
     */
    val backgroundAudioPreferenceManager: BackgroundAudioPreferenceManager

    internal val playerScrubRule = PlayerEventAutoPlayRule()

    val defaultNetworkAutoPlayConnectionRuleType: NetworkAutoPlayConnectionRule.Type =
        NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER

    /**
     * Snapshots stored here are what let setPlayerId rebuild media items from an id alone.
     */
    private val playerStateCache = PlayerStateCache.getInstance(playerView.context)

    /**
     * Falls back to AUTO_PLAY_NEVER when there is no rule, which is the case for any use case
     * other than VIDEO, or when the rule's type is null.
     */
    val networkConnectionRuleType: NetworkAutoPlayConnectionRule.Type
        get() {
            val connectionRuleType: NetworkAutoPlayConnectionRule.Type? = networkAutoPlayConnectionRule?.autoPlayType
            return connectionRuleType ?: defaultNetworkAutoPlayConnectionRuleType
        }

    var networkAutoPlayConnectionRule: NetworkAutoPlayConnectionRule? = null

    var keepScreenOnRule: KeepScreenOnRule? = null

    val canVideoPlayBasedOnNetworkRule: Boolean
        get() {
            // With no network rule this reports false.
            return networkAutoPlayConnectionRule?.videoCanPlay() ?: false
        }


    /**
     * keepScreenOnRule is initialized only if activity is present and the spec is not Never.
     */
    constructor(playerView: PlayerView, attrs: AttributeSet?, weakPlayerRef: WeakReference<Fragment>?, keepScreenOnSpec: KeepScreenOnSpec?, activity: Activity?) : super(playerView, weakPlayerRef) {
        // The typed array is recycled in the finally block even if reading an attribute throws.
        val a = playerView.context.obtainStyledAttributes(attrs, R.styleable.PlayerView)

        val connectionRuleType: NetworkAutoPlayConnectionRule.Type
        var keepScreenOnSpecVal: KeepScreenOnSpec? = keepScreenOnSpec
        try {
            // An explicit spec wins; otherwise the attribute value is used as an ordinal, so a
            // missing attribute gives WhenPlaying.
            keepScreenOnSpecVal = keepScreenOnSpecVal ?: KeepScreenOnSpec.values()[a.getInteger(R.styleable.PlayerView_keepScreenOn, KeepScreenOnSpec.WhenPlaying.ordinal)]
            // The attribute is read as an ordinal into Type.values(), so a missing attribute
            // selects the first constant.
            connectionRuleType =
                NetworkAutoPlayConnectionRule.Type.values()[a.getInteger(R.styleable.PlayerView_autoPlay, 0)]
            backgroundAudioPreference = BackgroundAudioPreference.values()[a.getInteger(R.styleable.PlayerView_backgroundAudio, 0)]
        } finally {
            a.recycle()
        }

        val context = playerView.context
        // The manager is created after the attributes are read so it starts with the preference
        // taken from them.
        backgroundAudioPreferenceManager = BackgroundAudioPreferenceManager(context)
        backgroundAudioPreferenceManager.preference = backgroundAudioPreference

        // Only the VIDEO use case gets a network rule; for any other, updateNetworkConnectionRule
        // does nothing.
        networkAutoPlayConnectionRule =
            when (playerView.playbackUseCase) {
                PlaybackUseCase.VIDEO -> {
                    NetworkAutoPlayConnectionRule(autoPlayControls, connectionRuleType)
                }
                else -> {
                    null
                }
            }

        // Never produces no rule; any other spec also needs a non-null activity.
        keepScreenOnRule = when (keepScreenOnSpecVal) {
            KeepScreenOnSpec.Never -> {
                Logger.log(TAG, "keepScreenOnRule = Never")
                null
            }

            else -> {
                if (activity == null) {
                    Logger.log(TAG, "Not setting keepScreenOnRule because cannot find activity")
                    null
                } else {
                    Logger.log(TAG, "Registering keepScreenOnRule for Activity:${activity} keepScreenOnSpec= ${keepScreenOnSpecVal}")
                    KeepScreenOnRule(activity, keepScreenOnSpecVal)
                }
            }
        }

        // Rules are registered in this order: keep-screen-on (when present), network, then scrub.
        keepScreenOnRule?.let { registerRule(it) }
        registerRule(networkAutoPlayConnectionRule)
        registerRule(playerScrubRule)

    }

    /**
     * A bound player's live state wins; otherwise the cached snapshot for playerId is used; with
     * neither, the result is null.
     */
    override fun getSaveState(): VDMSPlayerStateSnapshot? {
        if (vdmsPlayer != null) {
            return (vdmsPlayer as VDMSPlayerImpl?)!!.getPlayerState()
        } else if (!TextUtils.isEmpty(playerId)) {
            return playerStateCache.getSnapshot(playerId)
        }
        return null
    }

    open fun restoreSaveState(savedState: VDMSPlayerStateSnapshot) {
        // The snapshot is stored first, so that setPlayerId finds it and rebuilds the media items
        // from it.
        playerStateCache.store(savedState)
        setPlayerId(savedState.state.id)
    }

    override fun bind(aVdmsPlayer: VDMSPlayer?) {
        super.bind(aVdmsPlayer)
        aVdmsPlayer?.let {
            videoAPITelemetryListener.player = it
            // Events queued before a player existed are posted now and then cleared, so a later
            // bind does not post them again.
            for (event in videoAPITelemetryListener.pendingEvents) {
                (aVdmsPlayer as VDMSPlayerImpl?)!!.postTelemetryEvent(event)
            }
            videoAPITelemetryListener.pendingEvents.clear()
        }

        vdmsPlayer = aVdmsPlayer
        backgroundAudioPreferenceManager.player = aVdmsPlayer


        // When bound to null, the method stops here; playerId keeps its previous value and no
        // notification service is started.
        vdmsPlayer ?: return
        playerId = (aVdmsPlayer as VDMSPlayerImpl?)!!.playerId

        // vdmsPlayer is aVdmsPlayer at this point, so the id passed is the bound player's id.
        playerView.playbackUseCase.startNotificationService(playerView.context, vdmsPlayer?.let { (it as VDMSPlayerImpl).playerId } ?: playerId)
    }

    open fun clearMedia() {
        mediaItemRequest?.cancel()
        mediaItemRequest = null

        clearViewSettleListener()
        // The bound player's id is preferred over the stored one, so the view is unregistered
        // under the id the player actually uses.
        playerRepository.unregister(playerView, vdmsPlayer?.let { (it as VDMSPlayerImpl).playerId } ?: playerId)

        playerId = null
        mediaItems = null

        // Queued telemetry belongs to the cleared media and must not be posted to a later player.
        videoAPITelemetryListener.pendingEvents.clear()
    }

    override fun setMedia(mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>) {
        // clearMedia nulls playerId, so register below always gets a null id, which leaves this
        // path eligible for preload.
        clearMedia()
        this.mediaItems = mediaItems
        // A detached view is registered later by onAttachedToWindow.
        if (playerView.isAttachedToWindow) {
            register(playerView, playerId, mediaItems)
        }
    }

    override fun setPlayerId(playerId: String) {
        clearMedia()
        // With a cached snapshot, the items are rebuilt from it; with only a non-empty id, the id
        // is registered with null items; an empty id with no snapshot leaves playerId null.
        val snapshot = playerStateCache.getSnapshot(playerId)
        if (snapshot != null) {
            this.playerId = playerId

            this.mediaItems = ArrayList(snapshot.state.getMediaItems() as List<MediaItem<*, *, *, *, *, *>>)
            registerMediaItems(playerView, playerId, this.mediaItems!!)
        } else if (!TextUtils.isEmpty(playerId)) {
            this.playerId = playerId
            playerRepository.register(playerView, playerId, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        backgroundAudioPreferenceManager.register()
        // Re-registration happens only when no player is bound and items exist; unregister first
        // drops any earlier registration, pending request or debounce.
        if (vdmsPlayer == null) {
            if (this.mediaItems != null) {
                unregister()
                register(playerView, playerId , this.mediaItems as ArrayList<MediaItem<*, *, *, *, *, *>>)
            }
        }
    }

    override fun onSaveInstanceState(): Bundle {
        val bundle = Bundle()
        // The keys CURRENT_PLAYER and MEDIA_ITEMS must match those read in onRestoreInstanceState.
        bundle.putString("CURRENT_PLAYER", playerId)

        // The items are saved; onRestoreInstanceState hands them back to the view through
        // setMediaSource.
        val mediaItemList = ArrayList<Parcelable>()
        this.mediaItems?.forEach { mediaItem -> mediaItemList.add(mediaItem) }
        bundle.putParcelableArrayList("MEDIA_ITEMS", mediaItemList)
        return bundle
    }

    open fun onRestoreInstanceState(state: Parcelable) {
        val bundle = state as Bundle
        playerId = bundle.getString("CURRENT_PLAYER", null)
        val parcelableArrayList = bundle.getParcelableArrayList<Parcelable>("MEDIA_ITEMS")
        parcelableArrayList?.let {
            // Parcelables that are not MediaItem are filtered out before the list reaches the
            // view.
            playerView.setMediaSource(it.filterIsInstance<MediaItem<*, *, *, *, *, *>>())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // AUDIO keeps its repository registration and drops only the debounce; VIDEO unregisters
        // fully; other use cases do nothing here.
        when (playerView.playbackUseCase) {
            PlaybackUseCase.AUDIO -> {
                backgroundAudioPreferenceManager.unregister()
                clearViewSettleListener()
            }
            PlaybackUseCase.VIDEO -> {
                backgroundAudioPreferenceManager.unregister()
                unregister()
            }
            else -> {

            }
        }
    }

    override fun recreatePlayer() {
        playerRepository.recreatePlayer(playerView)
    }

    fun updateNetworkConnectionRule(type: NetworkAutoPlayConnectionRule.Type?) {
        networkAutoPlayConnectionRule?.autoPlayType = type
    }

    fun updateBackgroundAudioPreference(backgroundAudioPreference: BackgroundAudioPreference) {
        this.backgroundAudioPreference = backgroundAudioPreference
        backgroundAudioPreferenceManager.updateBackgroundAudioPreference(backgroundAudioPreference)
    }

    fun clearViewSettleListener() {
        // Removing the pending task and both observer listeners stops a debounce from an earlier
        // registration from firing later.
        viewSettleListener?.apply {
            anchorView.removeCallbacks(debounceTask)
            anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            anchorView.viewTreeObserver.removeOnScrollChangedListener(this)
        }
        viewSettleListener = null
    }

    fun registerMediaItems(view: PlayerView, playerId: String?, mediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        clearViewSettleListener()

        // A delay of zero or less registers at once; a positive delay pre-registers now and defers
        // the real registration until the LayoutChangeDebouncer fires after the view settles.
        if (registerDelay <= 0L) {
            playerRepository.register(view, playerId, mediaItems)
        } else {
            val runnable = RepositoryUpdateTask(view, this, playerId, mediaItems)
            playerRepository.preRegister(view, playerId, mediaItems)
            viewSettleListener = LayoutChangeDebouncer(view, registerDelay, runnable)
        }
    }

    fun unregister() {
        // playerId and mediaItems are kept, so onAttachedToWindow can register the same items
        // again.
        playerRepository.unregister(playerView, playerId)
        mediaItemRequest?.cancel()
        mediaItemRequest = null
        clearViewSettleListener()
    }

    fun register(
        playerView: PlayerView,
        playerId: String?,
        mediaItems: List<MediaItem<*, *, *, *, *, *>>
    ) {
        // Preload needs all four conditions: allowPreload, an empty playerId, no repository id for
        // these items, and at least one item. For example, setMedia([a, b]) with preload allowed
        // resolves a through its delegate.
        if (allowPreload && TextUtils.isEmpty(playerId) && playerRepository.getPlayerIdFromRepository(playerView, mediaItems)
                .isNullOrEmpty() && mediaItems.isNotEmpty()
        ) {

            val mediaItem = mediaItems[0]

            // Reset Telemetry Listener
            videoAPITelemetryListener = VideoApiEventForwarder()
            mediaItemRequest = mediaItem.delegate.getMediaItem(videoAPITelemetryListener, mediaItem) { mediaItemList ->
                // Resolved items first, followed by the remaining requested items
                val list = ArrayList<MediaItem<*, *, *, *, *, *>>(mediaItemList)
                // For [a, b], the list becomes the items resolved for a, followed by b.
                if (mediaItems.size > 1) {
                    list.addAll(mediaItems.subList(1, mediaItems.size))
                }
                val stateCache = playerRepository.getSharedWidget(playerView.context)
                // A snapshot and id mapping are stored only when the cache has no id for this view
                // and these items yet, and the resolved list is non-empty.
                if (stateCache.getPlayerId(playerView, mediaItems) == null && list.isNotEmpty()) {
                    val snapshot = VDMSPlayerStateSnapshot(list)
                    stateCache.storePlayerId(playerView, snapshot.state.id, mediaItems)
                    stateCache.store(snapshot)
                }
                mediaItemRequest = null
                // Registration uses the originally requested items; the resolved list reaches the
                // cache only through the snapshot stored above.
                registerMediaItems(playerView, playerId, mediaItems)
            }

            // preRegister is called as soon as the request is issued; the full registration
            // follows in the callback once the item resolves.
            playerRepository.preRegister(playerView, playerId, mediaItems)
        } else {
            registerMediaItems(playerView, playerId, mediaItems)
        }
    }

}
