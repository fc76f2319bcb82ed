/*
 * Hosts an inflated player layout inside a FrameLayout, wires its control-bar buttons to an
 * ActionHandler and loads videos into the player by uuid. initialize is meant to run first. It
 * attaches a VideoViewBehavior, gives the seed item to the player or the player view, and records
 * seedUuid, currentUuid, experienceName and the handler that later calls read. loadVideo then
 * switches items, skips a uuid that is already loaded, and snapshots player state when it leaves
 * the seed item. restorePlayerState reapplies that snapshot, and PlayerSavedState carries it
 * through instance-state saving, while onConfigurationChanged re-reads dimension resources to
 * resize the controls.
 */
package com.welnolio.android.videokit.ui.view

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateMarginsRelative
import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.q0
import com.dratemex.mobile.client.android.player.ui.r0
import com.dratemex.mobile.client.android.player.ui.t
import com.dratemex.mobile.client.android.player.ui.util.d
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.welnolio.android.videokit.R
import com.welnolio.android.videokit.config.VideoKitConfig
import com.welnolio.android.videokit.databinding.VideokitLayoutUnifiedPlayerViewBinding
import com.welnolio.android.videokit.extensions.isFullScreen
import com.welnolio.android.videokit.repository.videokit.model.VideoMeta
import com.welnolio.android.videokit.ui.actionhandler.ActionHandler
import com.welnolio.android.videokit.ui.behavior.VideoViewBehavior
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.lang.ref.WeakReference

/**
 * Video view which should be used in the view hierarchy to render the desired video
 */
@SuppressWarnings("TooManyFunctions")
class VideoView(
    context: Context,
    private val attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    /**
     * Bound in init to the layout inflated into this view, and every control lookup below goes
     * through it.
     */
    private val binding: VideokitLayoutUnifiedPlayerViewBinding

    /**
     * Player view rendering the video of this VideoView
     */
    internal val playerView: UnifiedPlayerView
    /**
     * Uuid of the item last given to the player. It starts empty until initialize or loadVideo
     * assigns it, and loadVideo compares against it to skip repeat loads.
     */
    private var currentUuid = ""
    /**
     * Uuid passed to initialize. createMediaItem, loadVideo and restorePlayerState each treat the
     * item with this id differently from the others.
     */
    private var seedUuid = ""
    /**
     * Set at initialize, when loadVideo leaves the seed item, or from restored instance state.
     * restorePlayerState reapplies it and onSaveInstanceState parcels it.
     */
    private var playerStateSnapshot: VDMSPlayerStateSnapshot? = null
    /**
     * pause reports to this with false and play with true, each right after the player call.
     */
    internal val playerEventTracker = q0()

    // Params set through loadVideo and initialize
    private var videoItem: VideoMeta? = null
    /**
     * Replaced by initialize with the configured name, and createMediaItem uses it only for the
     * seed item.
     */
    private var experienceName = "video"
    /**
     * Null until initialize sets it, so every click listener uses a safe call and a click before
     * then does nothing.
     */
    private var actionHandler: ActionHandler? = null

    init {

        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout, which lets the next step bind to this.
        LayoutInflater.from(context).inflate(
            R.layout.videokit_layout_unified_player_view,
            this
        )

        binding = VideokitLayoutUnifiedPlayerViewBinding.bind(this)

        binding.controlsBar.videokitNextBtn.setOnClickListener {
            actionHandler?.onNextClicked()
        }

        binding.controlsBar.videokitPrevBtn.setOnClickListener {
            actionHandler?.onPreviousClicked()
        }

        // The description is chosen once here, from the context's full-screen state at
        // construction time.
        binding.controlsBar.videokitFullScreenToggle.contentDescription =
            if (context.isFullScreen()) context.getString(R.string.videokit_accessibility_label_exit_full_screen) else context.getString(
                R.string.videokit_accessibility_label_enter_full_screen
            )

        binding.controlsBar.videokitFullScreenToggle.setOnClickListener {
            actionHandler?.onFullScreenClicked()
        }

        binding.controlsBar.videokitShareIcon.let {
            it.apply {
                setOnClickListener {
                    actionHandler?.onShareClicked()
                }
            }
        }

        binding.controlsBar.videokitPictureInPicture.apply {
            setOnClickListener(OnClickListener {
                actionHandler?.onPictureInPictureClicked()
            })
        }

        // The internal handle that getPlayer and initialize work through.
        playerView = binding.playerView
    }

    /**
     * Used by loadVideo when the player or its g() is null, and by initialize when playerId is
     * blank. It calls j() on any existing player and then hands the item to the player view, not
     * to the player.
     */
    private fun setMediaSource(item: SapiMediaItem) {
        getPlayer()?.j()
        playerView.setMediaSource(item)
    }

    /**
     * The path loadVideo takes when the player's g() is non-null. It calls j() and q0(item) on the
     * player, then seeks to 0 and plays, so the new item starts from its beginning.
     */
    private fun setPlayerSource(item: SapiMediaItem) {
        getPlayer()?.apply {
            j()
            q0(item)
            seek(0)
            play()
        }
    }

    fun loadVideo(uuid: String, videoMeta: VideoMeta? = null) {
        // Metadata is stored before the early return, so the share icon reflects a new meta even
        // for an unchanged uuid. For example, reloading the same uuid with a meta that has a share
        // URL shows the icon without reloading the video.
        videoItem = videoMeta

        // Share icon is only shown when the video has something to share
        binding.controlsBar.videokitShareIcon.apply {
            isVisible = (!this@VideoView.context.isFullScreen()) && showShareIcon
        }

        // Do not trigger loadVideo for the already loaded video
        if (currentUuid == uuid) {
            return
        }

        // Going from seedItem -> List Item. Snapshot the currentPlayer State
        if (currentUuid == seedUuid) {
            // The snapshot is taken only when leaving the seed item. Moving between two non-seed
            // items keeps the earlier snapshot, so restorePlayerState returns to the seed's state.
            playerStateSnapshot = getPlayer()?.getPlayerState()
        }
        currentUuid = uuid
        val mediaItem = createMediaItem(uuid)
        // With metadata, the request id is attached as instrumentation under the "_rid" key.
        // Without it, the item is sent with no instrumentation set here.
        videoMeta?.apply {
            mediaItem.mediaItemInstrumentation = SapiMediaItemInstrumentation(
                corral = mapOf("_rid" to requestId)
            )
        }
        // apply returns its non-null receiver, so the run branch executes only when the player is
        // null or g() returns null. That branch falls back to setMediaSource.
        getPlayer()?.g()?.apply {
            setPlayerSource(mediaItem)
        } ?: run {
            setMediaSource(mediaItem)
        }
    }

    /**
     * Builds an item whose identifier carries only the uuid. For example, with seedUuid "s1",
     * createMediaItem("s1") gets the configured experience name and createMediaItem("x2") gets
     * "video".
     */
    internal fun createMediaItem(uuid: String): SapiMediaItem {
        val sapiItem = SapiMediaItem()
        sapiItem.mediaItemIdentifier = SapiMediaItemIdentifier.builder().id(uuid).build()
        // The configured experience name only applies to the seed video
        sapiItem.setExperienceName(if (uuid == seedUuid) experienceName else "video")
        return sapiItem
    }

    /**
     * @hide
     *
     * used for initializing a VideoView with a registered player
     * This method also binds [unifiedPlayerViewSharedElementAnimationBehavior] as the player view's PlayerViewBehavior
     * and applies [playerViewTransitionName] to the player view
     */
    internal fun initialize(
        seedUuid: String,
        uuid: String,
        playerId: String,
        fragment: Fragment,
        videoKitConfig: VideoKitConfig,
        actionHandler: ActionHandler,
        playerViewTransitionName: String,
        isPlayerEqualCheckDisabled: Boolean
    ) {
        // The behavior holds the fragment only through a weak reference, so this view does not
        // keep the fragment reachable.
        val fragmentReference = WeakReference(fragment)
        val unifiedPlayerViewSharedElementAnimationBehavior =
            VideoViewBehavior(playerView, attributeSet, fragmentReference, videoKitConfig.keepScreenOnSpec)
        // The network rule is forced to always auto-play, and background audio follows the config,
        // before the behavior is set on the player view.
        unifiedPlayerViewSharedElementAnimationBehavior.updateNetworkConnectionRule(
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS
        )
        unifiedPlayerViewSharedElementAnimationBehavior.updateBackgroundAudioPreference(
            videoKitConfig.isBackgroundAudioEnabled
        )
        playerView.setPlayerViewBehavior(unifiedPlayerViewSharedElementAnimationBehavior)

        // There are three cases. A blank seedUuid logs a handled exception and sets no source. A
        // blank playerId with a usable seedUuid sets the seed item on the player view. When both
        // are present, t.i receives the player view, the playerId and a list holding only the seed
        // item.
        if (playerId.isBlank() || seedUuid.isBlank()) {
            if (seedUuid.isBlank()) {
                YCrashManager.logHandledException(
                    Exception(
                        "Cannot initialize VideoView! Both playerId + uuid were invalid!"
                    )
                )
            } else {
                setMediaSource(createMediaItem(seedUuid))
            }
        } else {
            // Set media source
            val mediaItem = createMediaItem(seedUuid)

            t.i(
                playerView,
                playerId,
                listOf(mediaItem)
            )

            getPlayer()?.apply {
                if (!isPlayerEqualCheckDisabled) {
                    g()?.also {
                        d.c(it, false)
                    }
                    t.c(this)
                }

                // When y()?.c() is true, the handler gets onPlaybackCompleted with the id of g()'s
                // identifier. Otherwise, including when y() is null, it gets onPlayerAttached with
                // the player.
                y().also {
                    if (it?.c() == true) {
                        actionHandler.onPlaybackCompleted(g().mediaItemIdentifier.id)
                    } else {
                        actionHandler.onPlayerAttached(this)
                    }
                }

                // Taken at attach time, so restorePlayerState has a snapshot even if loadVideo
                // never leaves the seed item.
                playerStateSnapshot = getPlayerState()
            }
        }

        this.seedUuid = seedUuid
        // For example, with seed "s" and uuid "u", a disabled check gives "u" and an enabled one
        // gives "s". With "u", a later loadVideo("u") returns early, and restorePlayerState
        // applies the snapshot because currentUuid differs from the seed.
        currentUuid = if (isPlayerEqualCheckDisabled) uuid else seedUuid
        this.experienceName = videoKitConfig.experienceName
        this.actionHandler = actionHandler
        playerView.transitionName = playerViewTransitionName
        // Caption padding is left unchanged when captionsBottomPadding is null.
        setPictureInPictureEnabled(videoKitConfig.isPictureInPictureEnabled)
        videoKitConfig.captionsBottomPadding?.let {
            setCaptionsBottomPadding(it.toFloat())
        }
    }

    fun pause() {
        // Without a player this does nothing, and the tracker is not told.
        getPlayer()?.apply {
            pause()
            playerEventTracker.b(this, false)
        }
    }

    fun play() {
        // Seek to start if content is at the end to replay
        getPlayer()?.apply {
            if (y()?.c() == true) {
                seek(0)
            }
            // The tracker is told after play is called, and nothing happens without a player.
            play()
            playerEventTracker.b(this, true)
        }
    }

    /**
     * Restores the snapshotted PlayerState
     */
    internal fun restorePlayerState() {
        // Only restore playerState if the VideoView isn't in initial seedInfo state
        if (currentUuid != seedUuid) {
            // Without a snapshot nothing is applied. With one, the player gets v with the
            // snapshot, followed by X0 with two values read from the snapshot's a field.
            playerStateSnapshot?.let {
                getPlayer()?.v(it)
                getPlayer()?.X0(it.a.h(), it.a.f())
            }
        }
    }

    /**
     * Sets picture in picture mode for [VideoView]
     */
    fun setPictureInPictureEnabled(isPipEnabled: Boolean) {
        // The icon shows only when the caller asks for it and the device both supports and allows
        // PiP. For example, passing true on a device without the PiP feature still hides it.
        val shouldEnablePipIcon = isPipEnabled && context.isPictureInPictureEnabled
        binding.controlsBar.videokitPictureInPicture.apply {
            isVisible = shouldEnablePipIcon
        }
    }

    /**
     * Set [ControlsLayout] visibility
     * @param isVisible if set will make [ControlsLayout] completely visible
     */
    fun setControlsVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the space the controls take in the layout.
        binding.controlsLayout.visibility = if (isVisible) VISIBLE else INVISIBLE
    }

    /**
     * Runs on every configuration change, so resource values for the new configuration reach the
     * badge, control padding and icon sizes. Values not taken from resources, such as the badge's
     * end and bottom margins and the play/pause vertical margins, are carried over from the
     * current layout params.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation

        // The share icon is shown only in portrait and only when there is a share URL, matching
        // the full-screen check in loadVideo.
        val isInPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        // Update share icon status
        binding.controlsBar.videokitShareIcon.isVisible = isInPortrait && showShareIcon

        // Setup live video badge
        val liveVideoBadgeSize = resources.getDimension(R.dimen.videokit_live_badge_text_size)
        binding.liveVideoBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, liveVideoBadgeSize)
        // The params are assigned back after they are changed, so the view picks up the new
        // margins.
        val mlp = binding.liveVideoBadge.layoutParams as MarginLayoutParams
        val marginStart =
            resources.getDimensionPixelSize(R.dimen.videokit_live_badge_margin_start)
        val marginTop = resources.getDimensionPixelSize(R.dimen.videokit_live_badge_margin_top)
        val marginEnd = mlp.marginEnd
        val marginBottom = mlp.bottomMargin
        mlp.apply {
            updateMarginsRelative(marginStart, marginTop, marginEnd, marginBottom)
            binding.liveVideoBadge.layoutParams = this
        }

        // Setup controlsLayout padding
        val controlsLayoutPadding =
            resources.getDimensionPixelSize(R.dimen.videokit_controls_layout_padding)
        binding.controlsLayout.setPadding(
            controlsLayoutPadding,
            controlsLayoutPadding,
            controlsLayoutPadding,
            controlsLayoutPadding
        )

        // Update positions and height of controls icons
        val iconHeight =
            resources.getDimensionPixelSize(R.dimen.videokit_controls_bar_icon_height)
        val iconWidth = resources.getDimensionPixelSize(R.dimen.videokit_controls_bar_icon_width)
        val iconPaddingVertical =
            resources.getDimensionPixelSize(R.dimen.videokit_controls_bar_icon_padding_vertical)

        // Each listed control keeps its horizontal padding but gets the new vertical padding and a
        // fixed size. The cast requires these views to have ConstraintLayout params, or it throws
        // ClassCastException.
        listOf(
            binding.controlsBar.videokitShareIcon,
            binding.controlsBar.videokitClosedCaptions,
            binding.controlsBar.videokitMuteControlView,
            binding.controlsBar.videokitFullScreenToggle,
            binding.controlsBar.videokitPictureInPicture
        ).forEach {
            it.setPaddingRelative(it.paddingStart, iconPaddingVertical, it.paddingEnd, iconPaddingVertical)
            (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = iconHeight
                width = iconWidth
                it.layoutParams = this
            }
        }

        // Update prev/next buttons' size
        val prevNextBtnSize =
            resources.getDimensionPixelSize(R.dimen.videokit_controls_bar_prev_next_btn_size)
        // Both prev and next get the same square size.
        binding.controlsBar.videokitPrevBtn.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                height = prevNextBtnSize
                width = prevNextBtnSize
                binding.controlsBar.videokitPrevBtn.layoutParams = this
            }
        }
        binding.controlsBar.videokitNextBtn.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                height = prevNextBtnSize
                width = prevNextBtnSize
                binding.controlsBar.videokitNextBtn.layoutParams = this
            }
        }

        // Update play/pause button size and margins
        val playPauseBtnSize =
            resources.getDimensionPixelSize(R.dimen.videokit_controls_bar_play_pause_btn_size)
        val playPauseBtnMargin =
            resources.getDimensionPixelSize(R.dimen.videokit_controls_bar_play_pause_btn_margin_horizontal)
        binding.controlsBar.videokitPlayPause.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                height = playPauseBtnSize
                width = playPauseBtnSize

                // The vertical margins are read first, so updateMarginsRelative changes only the
                // start and end margins.
                val topMargin1 = topMargin
                val bottomMargin1 = bottomMargin

                updateMarginsRelative(
                    playPauseBtnMargin,
                    topMargin1,
                    playPauseBtnMargin,
                    bottomMargin1
                )
                binding.controlsBar.videokitPlayPause.layoutParams = this
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        // Other state types leave the current snapshot untouched.
        if (state is PlayerSavedState) {
            playerStateSnapshot = state.playerState
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // When the super state is null, null is returned and the snapshot is not saved.
        return when {
            superState != null -> {
                PlayerSavedState(superState).apply {
                    playerState = playerStateSnapshot
                }
            }
            else -> superState
        }
    }

    /**
     * An inactive button is dimmed to 0.3 alpha as well as made unclickable.
     * setPreviousButtonStatus applies the same rule to the previous button.
     */
    fun setNextButtonStatus(isActive: Boolean) {
        binding.controlsBar.videokitNextBtn.apply {
            isEnabled = isActive
            alpha = if (isActive) {
                1f
            } else {
                0.3f
            }
        }
    }

    fun setPreviousButtonStatus(isActive: Boolean) {
        binding.controlsBar.videokitPrevBtn.apply {
            isEnabled = isActive
            alpha = if (isActive) {
                1f
            } else {
                0.3f
            }
        }
    }

    /**
     * Null until the player view has a player. Every caller then does nothing or returns false or
     * null.
     */
    private fun getPlayer(): VDMSPlayer? = playerView.player

    /**
     * True only for a non-null, non-blank share URL, and false when no videoItem is set.
     */
    private val showShareIcon get() = videoItem?.shareUrl.isNullOrBlank().not()

    /**
     * Takes a fraction, and initialize converts the config value with toFloat before passing it.
     */
    private fun setCaptionsBottomPadding(bottomPaddingFraction: Float) {
        binding.videokitSubtitleView.setBottomPaddingFraction(bottomPaddingFraction)
    }

    /**
     * Both this and hasNextItem report false when there is no player or y() returns null.
     */
    fun hasPreviousItem(): Boolean = getPlayer()?.y()?.a() ?: false

    fun hasNextItem(): Boolean = getPlayer()?.y()?.d() ?: false

    /**
     * Null when there is no player, when A0() is null, or when its result is not an r0.
     */
    val videoSurfaceView: View?
        get() = getPlayer()?.A0()?.let {
            (it as? r0)?.d
        }

    /**
     * Parcels the super state first and then the snapshot. The Parcel constructor must read them
     * in that same order.
     */
    @SuppressLint("ParcelCreator")
    class PlayerSavedState : View.BaseSavedState {

        var playerState: VDMSPlayerStateSnapshot? = null

        internal constructor(parcelable: Parcelable) : super(parcelable)

        internal constructor(source: Parcel) : super(source) {
            // The snapshot class's loader is passed so readParcelable can instantiate that type.
            playerState = source.readParcelable(VDMSPlayerStateSnapshot::class.java.classLoader)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(playerState, flags)
        }

        /**
         * The companion is named CREATOR so the Parcelable machinery finds it as the static
         * CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<PlayerSavedState> {
            override fun createFromParcel(parcel: Parcel): PlayerSavedState = PlayerSavedState(parcel)

            override fun newArray(size: Int): Array<PlayerSavedState?> = arrayOfNulls(size)
        }
    }

    /**
     * Before API 26 only the system feature is checked. From API 26 on, the app op must also be
     * MODE_ALLOWED, and a missing AppOpsManager counts as not allowed through the == true
     * comparison.
     */
    private val Context.isPictureInPictureEnabled: Boolean
        get() {
            // First check if the feature is supported by the platform.
            var isPipSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            if (SDK_INT >= Build.VERSION_CODES.O) {
                // Then check if the Picture in Picture is enabled on current App by checking
                // the AppOps. For example, this can be disabled if the user wants to use the
                // screen for something else while playing the media.
                val isPipAllowed = ContextCompat.getSystemService(
                    this,
                    AppOpsManager::class.java
                )?.let {
                    // The string-op form of checkOpNoThrow is deprecated, hence the suppression.
                    // It returns a mode instead of throwing.
                    @Suppress("DEPRECATION")
                    AppOpsManager.MODE_ALLOWED == it.checkOpNoThrow(
                        "android:picture_in_picture",
                        Binder.getCallingUid(),
                        packageName
                    )
                } == true
                isPipSupported = isPipSupported && isPipAllowed
            }
            return isPipSupported
        }
}
