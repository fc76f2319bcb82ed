package com.welnolio.android.videokit.ui.activity

import androidx.appcompat.app.AppCompatActivity
import com.welnolio.android.videokit.config.VideoKitConfig
import com.welnolio.android.videokit.ui.fragment.VideoFragment
import java.lang.ref.WeakReference

/**
 * VideoActivity's picture-in-picture state: whether the screen is to open in PiP and whether it
 * has been in PiP, with weak references to the activity, to what finds its fragment and to what
 * reads its config.
 */
internal class PipController(
    activity: AppCompatActivity,
    footerHolder: EventFooterViewHolder,
    callbackActivity: VideoActivityCallbacks
) {
    val activityRef = WeakReference(activity)
    val fragmentHolderRef = WeakReference(footerHolder)
    val configHolderRef = WeakReference(callbackActivity)
    var launchInPip = false
    var hasEnteredPip = false
}

/**
 * Finds the VideoFragment that VideoActivity shows (under its "VideoActivity" tag).
 */
internal class EventFooterViewHolder(activity: AppCompatActivity) {
    private val activityRef = WeakReference(activity)

    fun getFragment(): VideoFragment? =
        activityRef.get()?.supportFragmentManager?.findFragmentByTag("VideoActivity") as? VideoFragment
}

/**
 * Reads VideoActivity's config from its current intent.
 */
internal class VideoActivityCallbacks(activity: VideoActivity) {
    private val activityRef = WeakReference(activity)

    fun getConfig(): VideoKitConfig? = activityRef.get()?.getConfigFromIntent()
}
