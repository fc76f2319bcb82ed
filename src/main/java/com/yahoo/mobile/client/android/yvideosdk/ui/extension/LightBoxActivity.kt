/*
 * Hosts a lightbox of video players held by an InlineVideoPlayerManager inside a
 * LightboxTouchLayout, and keeps its list layout, system bars and telemetry in step with
 * orientation and picture-in-picture changes. Launch settings arrive as intent extras through
 * readIntentExtras, which runs on first creation and on each new intent and rebuilds the manager
 * only when the requested video uuid changes. On recreation, onCreate instead reads the keys
 * written by onSaveInstanceState, rebuilds media items from the saved identifiers and scrolls back
 * to the saved position. A requested picture-in-picture launch is held in launchInPip and acted on
 * in onResume. onStop removes the whole task when the activity is the task root and
 * picture-in-picture has been entered or is showing without focus.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerEventAdapter
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import com.yahoo.mobile.client.android.yvideosdk.LayoutIds
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.api.data.InstrumentationParams
import com.yahoo.mobile.client.android.yvideosdk.ui.android.CustomRecyclerView

/**
 *  An Activity that plays a list of videos inside a RecyclerView in LightBox mode, in portrait, landscape
 *  and picture-in-picture.
 */
class LightBoxActivity : AppCompatActivity() {
    /**
     * Applies the immersive landscape flags only if the orientation is still landscape when the
     * task runs, so a copy posted before a rotation to portrait changes nothing.
     */
    internal val hideSystemUiTask = Runnable {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }
    }
    /**
     * Uuid of the video the current manager was built for; readIntentExtras compares against it to
     * skip rebuilding for the same video.
     */
    private var videoUuid: String? = null
    private lateinit var autoPlayType: NetworkAutoPlayConnectionRule.Type
    internal lateinit var lightBoxView: InlineVideoPlayerManager
    private lateinit var containerView: LightboxTouchLayout
    /**
     * True while a picture-in-picture launch is still pending; onResume clears it before trying to
     * enter, so later resumes do not enter again.
     */
    private var launchInPip = false
    /**
     * Set on any picture-in-picture change, entering or leaving, and never reset; onStop reads it.
     */
    private var pictureInPictureEntered = false
    internal var playerId: String? = null
    private var inputOptions: InputOptions? = null
    /**
     * Merged into each restored item's custom analytics in onCreate.
     */
    private var customInstrumentation: MutableMap<String, String> = HashMap()

    init {
        LightboxTelemetryListener(this)
    }

    /**
     * Called from readIntentExtras when no picture-in-picture launch is pending, and from
     * onPictureInPictureModeChanged when leaving picture-in-picture with an empty media list.
     */
    private fun clearInputOptions() {
        inputOptions?.updateOption()
        if (inputOptions != null && inputOptions?.label() != null) {
            throw NullPointerException()
        }
    }

    /*
            Reads the launch extras and rebuilds the lightbox view when a different video is requested
    */
    @Suppress("UNCHECKED_CAST")
    private fun readIntentExtras(intent: Intent) {

        // The non-null casts need these extras present with these types; a missing
        // SEED_AUTO_PLAY_SETTING or CUSTOM_INSTRUMENTATION makes the cast throw.
        autoPlayType = intent.getSerializableExtra("SEED_AUTO_PLAY_SETTING") as NetworkAutoPlayConnectionRule.Type
        inputOptions = intent.getParcelableExtra("SEED_INPUT_OPTIONS")
        playerId = intent.getStringExtra("SEED_PLAYER_ID")
        // True only if the extra asks for it and the activity is not already in
        // picture-in-picture; before API 26 the short-circuit avoids querying
        // isInPictureInPictureMode.
        launchInPip = intent.getBooleanExtra("LAUNCH_IN_PIP", false) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isInPictureInPictureMode)
        customInstrumentation = intent.getSerializableExtra("CUSTOM_INSTRUMENTATION") as MutableMap<String, String>

        // Because && binds tighter than ||, this returns when there are no input options, or when
        // a uuid is already held and equals the new one. Example: videoUuid "v1" and a new intent
        // for "v1" keeps the existing manager, though the fields above have already been
        // overwritten.
        if (inputOptions == null || videoUuid != null && videoUuid == inputOptions?.videoUuid()) {
            return
        }

        videoUuid = inputOptions?.videoUuid()

        // The old manager's session is released before it is replaced, so two sessions never stay
        // live at once.
        if (this::lightBoxView.isInitialized) {
            lightBoxView.releaseSession()
        }
        lightBoxView = InlineVideoPlayerManager(
                this,
                autoPlayType,
                playerId,
                intent.getIntExtra("PLAYER_PORTRAIT_LAYOUT_ID",
                        LayoutIds.yahoo_videosdk_player_view_lightbox_portrait),
                intent.getIntExtra("PLAYER_LANDSCAPE_LAYOUT_ID",
                        LayoutIds.yahoo_videosdk_player_view_lightbox_landscape))
        // On the first call from onCreate the container does not exist yet and onCreate adds the
        // view itself; from onNewIntent the container's child is swapped for the new manager's
        // view.
        if (this::containerView.isInitialized) {
            containerView.removeAllViews()
            containerView.addView(lightBoxView.container)
        }
        // With a picture-in-picture launch pending, clearInputOptions is skipped here.
        if (launchInPip) {
            return
        }
        clearInputOptions()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Drops any pending hide task so it cannot run after this change has set the flags.
        window.decorView.removeCallbacks(hideSystemUiTask)
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Show the navigation bar while laying the content out behind the system bars.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            // Hide the navigation and status bar. The layout flags ensure that the content
            // doesn't resize so that video playback is uninterrupted.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }
        val rv: CustomRecyclerView = lightBoxView.recyclerView
        val lm: LinearLayoutManager = lightBoxView.layoutManager
        val adapter: PlayerViewAdapter = lightBoxView.adapter
        val playerViewHolder: PlayerView? = lightBoxView.currentPlayerView
        if (playerViewHolder != null) {
            // Every ControlsLayout placed into clList by the call below is made non-indefinite and
            // hidden, so no controls linger across the layout switch.
            val clList = ArrayList<ControlsLayout>()
            androidx.work.h0.v(playerViewHolder, clList)
            for (cl in clList) {
                cl.setIndefinite(false)
                cl.hideControls(false)
            }
        }
        // The playing position is read before the layout orientation changes, so the same item can
        // be scrolled back into view at the end.
        val toPlayPosition = lightBoxView.findPlayingPosition()
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Portrait uses the portrait item height, a vertical list with vertical scrolling, and
            // reports the LIGHTBOX screen mode.
            adapter.viewType = lightBoxView.portraitHeight
            lm.orientation = LinearLayoutManager.VERTICAL
            val playerView: PlayerView? = lightBoxView.currentPlayerView
            val player: VDMSPlayer? = playerView?.player
            if (player != null) {
                // The player must be a VDMSPlayerImpl, or this cast throws.
                val screenEvent = ScreenModeUpdateEvent(ScreenModeE.LIGHTBOX)
                (player as VDMSPlayerImpl).postTelemetryEvent(screenEvent)
            }
            rv.verticalScrollEnabled = true

        } else {
            // Landscape uses the landscape item height, a horizontal list with vertical scrolling
            // off, and reports FULLSCREEN.
            adapter.viewType = lightBoxView.landscapeHeight
            lm.orientation = LinearLayoutManager.HORIZONTAL
            val playerView: PlayerView? = lightBoxView.currentPlayerView
            val player: VDMSPlayer? = playerView?.player
            if (player != null) {
                val screenEvent = ScreenModeUpdateEvent(ScreenModeE.FULLSCREEN)
                (player as VDMSPlayerImpl).postTelemetryEvent(screenEvent)
            }
            rv.verticalScrollEnabled = false
        }
        lightBoxView.scrollToPosition(toPlayPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh launch read from the intent; otherwise state comes from the
        // keys onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            readIntentExtras(intent)
        } else {
            autoPlayType = savedInstanceState.getSerializable("SEED_AUTO_PLAY_SETTING") as NetworkAutoPlayConnectionRule.Type
            inputOptions = savedInstanceState.getParcelable("SEED_INPUT_OPTIONS")
            playerId = savedInstanceState.getString("SEED_PLAYER_ID")
            launchInPip = savedInstanceState.getBoolean("LAUNCH_IN_PIP")
            val sapiMediaItemIdentifiers: List<SapiMediaItemIdentifier>? = savedInstanceState.getParcelableArrayList("MEDIA_ITEM_IDENTIFIERS")
            videoUuid = savedInstanceState.getString("VIDEO_UUID")
            // Layout ids are still read from the intent, which the platform keeps across
            // recreation; only the other settings come from the bundle.
            lightBoxView = InlineVideoPlayerManager(
                    this,
                    autoPlayType,
                    playerId,
                    intent.getIntExtra("PLAYER_PORTRAIT_LAYOUT_ID",
                            LayoutIds.yahoo_videosdk_player_view_lightbox_portrait),
                    intent.getIntExtra("PLAYER_LANDSCAPE_LAYOUT_ID",
                            LayoutIds.yahoo_videosdk_player_view_lightbox_landscape))
            val mediaItems = ArrayList<SapiMediaItem>()
            // Only identifiers were saved, so each item is rebuilt as a fresh SapiMediaItem
            // carrying its identifier; a null or empty list leaves the adapter with no items.
            if (sapiMediaItemIdentifiers != null && !sapiMediaItemIdentifiers.isEmpty()) {
                for (identifier in sapiMediaItemIdentifiers) {
                    val item = SapiMediaItem()
                    item.sapiMediaItemIdentifier = identifier
                    mediaItems.add(item)
                    // If the fresh item already carries instrumentation, its custom analytics are
                    // merged with customInstrumentation; otherwise instrumentation is built from
                    // the input options.
                    if (item.instrumentation != null) {
                        val instrumentation: SapiMediaItemInstrumentation? = item.instrumentation
                        var tmpCustomAnalytics: Map<String, String>? = null
                        if (instrumentation != null) {
                            val customAnalytics: Map<String, String>? = instrumentation.customAnalytics
                            if (customAnalytics != null) {
                                // Map plus lets the right side win on duplicate keys. Example:
                                // {"a":"1"} + {"a":"2","b":"3"} gives {"a":"2","b":"3"}.
                                tmpCustomAnalytics = customAnalytics + customInstrumentation
                            }
                        }
                        // Instrumentation becomes null when the item had no custom analytics map
                        // to merge into.
                        item.instrumentation = if (instrumentation != null && tmpCustomAnalytics != null) instrumentation.copy(customAnalytics = tmpCustomAnalytics.toMutableMap()) else null
                    } else {
                        // With no input options or no instrumentation params, the connection type
                        // and preload values passed below are null.
                        val params: InstrumentationParams? = inputOptions?.instrumentationParams()
                        val playerConnType = params?.playerConnType
                        val playerPreload = params?.playerPreload
                        item.instrumentation = SapiMediaItemInstrumentation(playerConnType, null, null, playerPreload, null, null, customInstrumentation)
                    }

                }
            }
            val adapter: PlayerViewAdapter = lightBoxView.adapter
            // Dispatches the differences to the adapter before it keeps the new list.
            adapter.updateMediaItems(mediaItems)
            // On restore the spinner is removed from the container whenever the manager holds one.
            val progressBar: ProgressBar? = lightBoxView.loadingSpinner
            if (progressBar != null) {
                lightBoxView.container.removeView(progressBar)
            }
            // The key is only present when written by onSaveInstanceState, which stores the
            // manager's currentIndex.
            if (savedInstanceState.containsKey("RECYCLER_POSITION")) {
                lightBoxView.scrollToPosition(savedInstanceState.getInt("RECYCLER_POSITION"))
            }
        }
        // Built after lightBoxView in both branches, so readIntentExtras in the fresh-launch
        // branch found it uninitialized and left adding the view to this step.
        containerView = LightboxTouchLayout(this)
        containerView.addView(lightBoxView.container)

        setContentView(containerView)

        // Same flag sets as onConfigurationChanged, applied for the orientation the activity
        // starts in.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            //The following flags ensure that the content doesn't resize so that video playback is uninterrupted.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)

        // When the navigation bar is revealed (its hide bit cleared), the hide task is reposted;
        // removing it first keeps at most one pending, and in portrait the task does nothing.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            // Hides the system bars again once they have been revealed.
            if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                window.decorView.removeCallbacks(hideSystemUiTask)
                window.decorView.post(hideSystemUiTask)
            }
        }

    }

    override fun onDestroy() {
        // The media session is released before the base class tears the activity down.
        lightBoxView.releaseSession()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Since containerView already exists here, a different video swaps the displayed view in
        // place.
        readIntentExtras(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        val scrollListener: PlayerEventAdapter = lightBoxView.scrollHandler
        val playerView: PlayerView? = lightBoxView.currentPlayerView
        var isInPlayingState = false
        // Scroll handling is ignored while in picture-in-picture.
        lightBoxView.ignoreScroll = isInPictureInPictureMode
        if (playerView != null) {
            val player: VDMSPlayer? = playerView.player
            if (player != null) {
                isInPlayingState = (player as VDMSPlayerImpl).engineState.isPlaying()
                val event: ExperienceUpdateEvent
                if (isInPictureInPictureMode) {
                    // The scroll handler listens to playback only while in picture-in-picture; on
                    // leaving it is removed and the light box experience mode is reported.
                    player.addPlaybackEventListener(scrollListener)
                } else {
                    player.removePlaybackEventListener(scrollListener)
                    event = ExperienceUpdateEvent(ExperienceUpdateEvent.ExperienceMode.LIGHT_BOX_EXP_MODE.mode)
                    player.postTelemetryEvent(event)
                }
            }
        }
        // The playback state passed to the manager depends only on whether the engine reports it
        // is playing; with no player view or player it is taken as not playing.
        if (isInPlayingState) {
            lightBoxView.setPlaybackState(2)
        } else {
            lightBoxView.setPlaybackState(3)
        }
        // The media session is active only while in picture-in-picture.
        lightBoxView.mediaSession.setActive(isInPictureInPictureMode)
        if (!isInPictureInPictureMode && lightBoxView.adapter.mediaItems.isEmpty()) {
            clearInputOptions()
        }

        pictureInPictureEntered = true
    }

    override fun onResume() {
        super.onResume()
        // Runs once per pending launch: the flag is cleared before the attempt, whether or not
        // entry succeeds.
        if (launchInPip && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode)) {
            launchInPip = false
            SponsoredMomentsLogger.logDebug("LightBoxActivity", "enterPictureInPictureModeCompat ")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                var hasPipFeature = false
                var hasAppOpsPermission = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hasPipFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                    val appOpsManager: AppOpsManager? = getSystemService(AppOpsManager::class.java)
                    hasAppOpsPermission = appOpsManager != null
                            && appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Binder.getCallingUid(), packageName) == AppOpsManager.MODE_ALLOWED
                }
                // Entry needs both the system feature and the picture-in-picture app op allowed;
                // otherwise the activity silently stays full screen.
                if (hasPipFeature && hasAppOpsPermission) {
                    enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones onCreate reads when restoring.
        outState.putSerializable("SEED_AUTO_PLAY_SETTING", autoPlayType)
        outState.putParcelable("SEED_INPUT_OPTIONS", inputOptions)
        outState.putString("SEED_PLAYER_ID", playerId)
        outState.putBoolean("LAUNCH_IN_PIP", launchInPip)
        // onCreate scrolls back to this index on restore.
        outState.putInt("RECYCLER_POSITION", lightBoxView.currentIndex)

        val mediaItems = lightBoxView.adapter.mediaItems
        val mediaItemIdentifiers = ArrayList<SapiMediaItemIdentifier>()
        // Each item's identifier must be a SapiMediaItemIdentifier, or the cast throws; a null
        // list saves an empty list.
        if (mediaItems != null) {
            for (item in mediaItems) {
                val identifier = item.mediaItemIdentifier
                mediaItemIdentifiers.add(identifier as SapiMediaItemIdentifier)
            }
        }
        outState.putParcelableArrayList("MEDIA_ITEM_IDENTIFIERS", ArrayList(mediaItemIdentifiers))
        outState.putString("VIDEO_UUID", videoUuid)
    }

    override fun onStop() {
        super.onStop()
        SponsoredMomentsLogger.logInfo("LightBoxActivity", "onStop = $this")
        // Acts only when this activity is the task root on API 26 or later, and picture-in-picture
        // was entered at some point or is showing without window focus.
        if (isTaskRoot && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (pictureInPictureEntered ||
                        (isInPictureInPictureMode && !hasWindowFocus()))) {
            val taskId = this.taskId
            var appTask: ActivityManager.AppTask? = null
            for (task in (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks) {
                // The task whose id matches this activity's is chosen, skipping the id -1.
                if (task.taskInfo.id == taskId && task.taskInfo.id != -1) {
                    appTask = task
                    break
                }
            }
            if (appTask != null) {
                SponsoredMomentsLogger.logInfo("LightBoxActivity", "onStop, finishAndRemoveTask, navigateToLauncher")
                // Finishes the activity and removes its task; nothing happens when no matching
                // task is found.
                appTask.finishAndRemoveTask()
                androidx.compose.ui.platform.coreshims.HomeScreenNavigator.o(this)
            }
        }
    }

    enum class LightBoxActivityUi {
        PORTRAIT,
        LANDSCAPE,
        PIP
    }

    companion object {
        @JvmField
        val MINI_PLAYER_HEIGHT = 0
    }
}
