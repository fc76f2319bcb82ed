package com.welnolio.android.videokit.ui.fragment

import android.app.PictureInPictureParams
import android.os.Build
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.welnolio.android.videokit.config.VideoKitAdsConfig
import com.welnolio.android.videokit.config.VideoKitConfig
import com.welnolio.android.videokit.tracking.VideoKitTrackingConfig
import com.welnolio.android.videokit.ui.interfaces.IVideoKitActionListener

/**
 * The video screen's fragment, hosted by VideoActivity: it holds the seed video (a uuid, or a url
 * for seeds that run off no backend id) and the screen's configs in its arguments.
 */
class VideoFragment : Fragment() {

    val seedUuid: String
        get() = arguments?.getString(ARG_SEED_UUID) ?: ""

    val isInPipMode: Boolean
        get() = activity?.isInPictureInPictureMode == true

    /**
     * Takes the screen out of the full window into picture-in-picture.
     */
    fun exitPip() {
        val host = activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            host.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    companion object {
        private const val ARG_SEED_UUID = "VIDEOKIT_SEED_UUID"

        fun newInstance(
            seedUuid: String = "",
            seedUrl: String = "",
            playerId: String,
            videoKitConfig: VideoKitConfig,
            adsConfig: VideoKitAdsConfig,
            trackingConfig: VideoKitTrackingConfig,
            transitionName: String,
            actionListener: IVideoKitActionListener?
        ): VideoFragment = VideoFragment().apply {
            arguments = bundleOf(
                ARG_SEED_UUID to seedUuid,
                "VIDEOKIT_SEED_URL" to seedUrl,
                "VIDEOKIT_PLAYER_ID" to playerId,
                "VIDEOKIT_CONFIG" to videoKitConfig,
                "VIDEOKIT_ADS_CONFIG" to adsConfig,
                "VIDEOKIT_TRACKING_CONFIG_KEY" to trackingConfig,
                "VIDEOKIT_PLAYER_VIEW_TRANSITION_NAME" to transitionName,
                "VIDEOKIT_ACTION_LISTENER" to actionListener
            )
        }
    }
}
