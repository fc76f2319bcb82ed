/*
 * Hosts a VideoFragment in an activity that can move into picture-in-picture. createIntent packs
 * the seed UUID or URL and the config objects into extras. handleIntent2 reads them back on a
 * fresh launch and on onNewIntent, builds the fragment and swaps it in under the tag
 * "VideoActivity". A PipController built in onCreate holds the shared PiP flags: launchInPip
 * decides whether onResume enters PiP, and hasEnteredPip makes finishAfterTransition and onStop
 * remove the whole task. Both flags survive recreation through onSaveInstanceState.
 */
package com.welnolio.android.videokit.ui.activity

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.mediation.VideoKitEventLog
import com.welnolio.android.videokit.VideoKitIdRes
import com.welnolio.android.videokit.VideoKitLayoutRes
import com.welnolio.android.videokit.config.VideoKitAdsConfig
import com.welnolio.android.videokit.config.VideoKitConfig
import com.welnolio.android.videokit.extensions.clearRecentTask
import com.welnolio.android.videokit.tracking.VideoKitTrackingConfig
import com.welnolio.android.videokit.ui.fragment.VideoFragment
import com.welnolio.android.videokit.ui.interfaces.IVideoKitActionListener
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/**
 * Internal activity that hosts the VideoFragment
 */
internal class VideoActivity : AppCompatActivity() {

    /**
     * Lets handleIntent2 compare an incoming seed UUID with the one already showing. After
     * recreation onCreate reattaches it by tag.
     */
    private var videoFragment: VideoFragment? = null
    /**
     * Created in onCreate and always reached through ?., so while it is null the PiP logic in each
     * override is skipped.
     */
    private var pipController: PipController? = null

    override fun finishAfterTransition() {
        // If the controller or its weak activity reference is gone, the method returns without
        // finishing anything, not even through super.
        val activity = pipController?.activityRef?.get() ?: return

        // hasEnteredPip is only ever set to true here, so once the activity has been in PiP,
        // closing drops the task even after the user expands it back.
        if (pipController?.hasEnteredPip == true) {
            // after PiP, finish the whole task and clear it from recents
            activity.finishAndRemoveTask()
            activity.clearRecentTask()
        } else {
            val fragment = pipController?.fragmentHolderRef?.get()?.getFragment()
            if (fragment != null) {
                // The shared-element exit runs only when the fragment reports PiP mode. Otherwise
                // a plain finish skips the animation.
                if (fragment.isInPipMode) {
                    super.finishAfterTransition()
                } else {
                    activity.finish()
                }
            } else {
                activity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(VideoKitLayoutRes.videokit_activity_video)
        val intent = intent

        // A null bundle means a fresh launch, so the intent is parsed. On recreation the fragment
        // is already restored, and re-parsing would replace it because videoFragment is still null
        // and the UUID check would not match.
        if (savedInstanceState == null) {
            handleIntent2(intent = intent)
        } else {
            // get a reference to the fragment if it exists (should exist)
            val frag = supportFragmentManager.findFragmentByTag("VideoActivity")
            if (frag != null && frag is VideoFragment) {
                videoFragment = frag
            }
        }

        // set up PiP logic
        pipController = PipController(
            activity = this,
            footerHolder = EventFooterViewHolder(activity = this),
            callbackActivity = VideoActivityCallbacks(activity = this)
        )

        // Restoring happens here because the controller only now exists. getBoolean returns false
        // for a missing key.
        if (savedInstanceState != null) {
            // restore the PiP state saved in onSaveInstanceState
            pipController?.launchInPip = savedInstanceState.getBoolean("LAUNCH_IN_PIP_KEY")
            pipController?.hasEnteredPip = savedInstanceState.getBoolean("HAS_ENTERED_PIP")
        } else {
            //doing this inside an onCreate is safe as savedInstanceState would have stored launchInPip
            pipController?.activityRef?.get()?.let {
                val config = pipController?.configHolderRef?.get()?.getConfig()
                if (config != null) {
                    // For example, pipEnabled true while the activity is full screen gives true,
                    // so the first onResume enters PiP. Already being in PiP gives false.
                    pipController?.launchInPip = config.pipEnabled && !it.isInPictureInPictureMode
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getConfigFromIntent, which reads the activity's intent, see the new
        // extras instead of the launch ones.
        setIntent(intent)
        // With finishOnError false, a bad new intent keeps the current video on screen instead of
        // closing the activity.
        handleIntent2(intent = intent, finishOnError = false)
    }

    @SuppressLint("NewApi")
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Only entering PiP is recorded. Leaving PiP does not clear the flag.
        if (isInPictureInPictureMode) pipController?.hasEnteredPip = true
    }

    override fun onResume() {
        super.onResume()
        val pipSupported = pipController?.launchInPip
        pipController?.activityRef?.get()?.let { activity ->
            if (pipSupported == true && !activity.isInPictureInPictureMode) {
                // PiP is entered only once a fragment is available. Without one, launchInPip stays
                // set and the next resume tries again.
                val fragment = pipController?.fragmentHolderRef?.get()?.getFragment()
                if (fragment != null) {
                    // Cleared before entering, so a later resume, e.g. after returning from PiP,
                    // does not push the activity back into PiP.
                    pipController?.launchInPip = false
                    //enter pip mode
                    activity.enterPictureInPictureMode()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (pipController != null) {
            // These are the keys onCreate reads. With a null controller neither key is written,
            // and both restore as false.
            outState.putBoolean("LAUNCH_IN_PIP_KEY", pipController?.launchInPip ?: false)
            outState.putBoolean("HAS_ENTERED_PIP", pipController?.hasEnteredPip ?: false)
        }
    }

    override fun onStop() {
        super.onStop()
        val activity = pipController?.activityRef?.get() ?: return
        // Acts only when this activity is its task's root and the device runs API 26 or later.
        if (activity.isTaskRoot && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The task is removed if PiP was ever entered, or if the activity stops while neither
            // in PiP nor focused.
            if (pipController?.hasEnteredPip == true ||
                (!activity.isInPictureInPictureMode && !activity.hasWindowFocus())
            ) {
                val taskId = activity.taskId
                (activity.getSystemService(ACTIVITY_SERVICE) as? ActivityManager)
                    ?.let { activityManager ->
                        activityManager.appTasks.firstOrNull {
                            val id = it.taskInfo.id
                            id == taskId && id != -1
                        }?.let { task ->
                            task.finishAndRemoveTask()
                            activity.clearRecentTask()
                        }
                    }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * handle intent action
     */
    private fun handleIntent2(intent: Intent?, finishOnError: Boolean = true) {
        try {
            if (intent == null) {
                YCrashManager.logHandledException(Exception("Intent was null during VideoFragment handleIntent()!"))
                if (finishOnError) finish()
                return
            }

            val seedUuid = intent.getStringExtra("VIDEOKIT_SEED_UUID") ?: ""
            val currentSeedUuid = videoFragment?.seedUuid ?: ""
            // An intent carrying the same non-empty UUID as the fragment already shown is ignored,
            // so playback continues. An empty UUID never matches.
            if (seedUuid.isNotEmpty() && seedUuid == currentSeedUuid) return
            val seedUrl = intent.getStringExtra("VIDEOKIT_SEED_URL") ?: ""
            val playerId = intent.getStringExtra("VIDEOKIT_PLAYER_ID") ?: ""
            // Missing extras fall back to default config objects, so only a seed UUID or URL is
            // required.
            val adsConfig = intent.getParcelableExtra<VideoKitAdsConfig>("VIDEOKIT_ADS_CONFIG") ?: VideoKitAdsConfig()
            val trackingConfig = intent.getParcelableExtra<VideoKitTrackingConfig>("VIDEOKIT_TRACKING_CONFIG_KEY") ?: VideoKitTrackingConfig()
            val videoKitConfig = getConfigFromIntent()
            val transitionName = intent.getStringExtra("VIDEOKIT_PLAYER_VIEW_TRANSITION_NAME") ?: ""
            // The extra is read as a Parcelable and cast. A value of another type throws
            // ClassCastException, which the catch below logs as parcel_error.
            val actionListener = intent.getParcelableExtra<Parcelable>("VIDEOKIT_ACTION_LISTENER") as IVideoKitActionListener?
            val fragment = when {
                // The UUID takes precedence: with both a UUID and a URL set, the URL is ignored.
                // When both are blank the result is null.
                seedUuid.isNotBlank() -> {
                    VideoFragment.newInstance(
                        seedUuid = seedUuid,
                        playerId = playerId,
                        videoKitConfig = videoKitConfig,
                        adsConfig = adsConfig,
                        trackingConfig = trackingConfig,
                        transitionName = transitionName,
                        actionListener = actionListener
                    )
                }
                seedUrl.isNotBlank() -> {
                    VideoFragment.newInstance(
                        seedUrl = seedUrl,
                        playerId = playerId,
                        videoKitConfig = videoKitConfig,
                        adsConfig = adsConfig,
                        trackingConfig = trackingConfig,
                        transitionName = transitionName,
                        actionListener = actionListener
                    )
                }
                else -> null
            }
            if (fragment == null) {
                YCrashManager.logHandledException(Exception("Couldn't instantiate VideoFragment, uuid & url are invalid!"))
                if (finishOnError) finish()
                return
            }
            // Replacing under one fixed tag keeps a single VideoFragment in the container and lets
            // onCreate find it after recreation.
            supportFragmentManager
                .beginTransaction()
                .replace(VideoKitIdRes.video_fragment_container_view, fragment, "VideoActivity")
                .commit()
            videoFragment = fragment
        } catch (e: Exception) {
            // Any exception while reading extras or building the fragment is logged with the
            // intent serialized as a URI, then handled like the other error paths.
            val intentString = intent?.toUri(0).toString()
            val paramMap = VideoKitEventLog.newParams()
            paramMap["exception"] = e.toString()
            paramMap["intent_string"] = intentString
            VideoKitEventLog.log("parcel_error", paramMap)
            if (finishOnError) finish()
        }
    }

    fun getConfigFromIntent(): VideoKitConfig {
        // Reads the activity's current intent, which onNewIntent updates, rather than the intent
        // passed to handleIntent2.
        return intent.getParcelableExtra<VideoKitConfig>("VIDEOKIT_CONFIG") ?: VideoKitConfig()
    }

    companion object IntentBuilder {
        /**
         * Utility method to construct an intent to start VideoActivity
         *
         * @param context the hosting activity
         * @param uuid guid of the seed in the backend
         * @param url value of the seed in urls that run off backend seeds (mainly for previews)
         * @param playerId the style bundle id for the player in VZ backend
         * @param videoKitConfig all video related configs are lumped up in this object
         * @param adsConfig [VideoKitAdsConfig] for the ads shown with the videos
         * @param trackingConfig [VideoKitTrackingConfig] used for tracking
         * @param sharedTransitionName if you have an enter transition, sets the transition name for animation
         * @param actionListener optional [IVideoKitActionListener] passed on to the VideoFragment
         *
         * @return [Intent] to start VideoActivity
         */
        fun createIntent(
            context: Context,
            uuid: String = "",
            url: String = "",
            playerId: String? = null,
            videoKitConfig: VideoKitConfig = VideoKitConfig(),
            adsConfig: VideoKitAdsConfig = VideoKitAdsConfig(),
            trackingConfig: VideoKitTrackingConfig = VideoKitTrackingConfig(),
            sharedTransitionName: String? = null,
            actionListener: IVideoKitActionListener? = null
        ): Intent {
            // Every extra is written even when empty or null. handleIntent2 treats missing strings
            // as empty, so an intent with neither uuid nor url closes the activity on first
            // launch.
            return Intent(context, VideoActivity::class.java).apply {
                putExtra("VIDEOKIT_SEED_UUID", uuid)
                putExtra("VIDEOKIT_SEED_URL", url)
                putExtra("VIDEOKIT_PLAYER_ID", playerId)
                putExtra("VIDEOKIT_CONFIG", videoKitConfig)
                putExtra("VIDEOKIT_ADS_CONFIG", adsConfig)
                putExtra("VIDEOKIT_TRACKING_CONFIG_KEY", trackingConfig)
                putExtra("VIDEOKIT_PLAYER_VIEW_TRANSITION_NAME", sharedTransitionName)
                putExtra("VIDEOKIT_ACTION_LISTENER", actionListener)
            }
        }
    }
}
