/*
 * Ad container implementing the SMAdPlacementConfig.b_2 callbacks for a pencil ad. f stores the
 * view returned by the placement's V for this container and the pencil layout, runs
 * pencilAdCallback, and logs adSuccessEvent with adUnitString only if that attach threw nothing; c
 * marks the ad hidden and runs the callback; j logs a failure with the position.
 */
package com.welnolio.android.videokit.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.welnolio.android.videokit.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import tracking.VideoKitAdTracker

class VideoKitPencilAd : ConstraintLayout, SMAdPlacementConfig.b_2 {
    var adLoaded = false
    /**
     * Must be assigned before f or c runs; an unset value throws, which getAdForContainer catches,
     * logs and records in adAttachFailed, but c does not catch.
     */
    lateinit var pencilAdCallback: () -> Unit
    internal var adIsHidden = false
    internal var ad: View? = null
    /**
     * Reset at the start of each attach and set when it throws, so it reflects only the latest f
     * call.
     */
    private var adAttachFailed = false
    var adPlacement: SMAdPlacement? = SMAdPlacement(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
    }

    var adUnitString = ""

    private fun getAdForContainer() {
        adAttachFailed = false
        try {
            ad =
                adPlacement?.V(this, R.layout.videokit_layout_pencil_ad)
            pencilAdCallback.invoke()
        } catch (e: Exception) {
            adAttachFailed = true
            YCrashManager.logHandledException(e)
        }
    }

    override fun b() {}

    override fun c() {
        adIsHidden = true
        pencilAdCallback.invoke()
    }

    override fun d() {
    }

    override fun f() {
        // The ad is attached before the success event is logged, so a failed attach logs no
        // success.
        getAdForContainer()
        if (adAttachFailed) return
        val arguments = VideoKitAdTracker.baseParams()
        arguments["adUnitString"] = adUnitString
        VideoKitAdTracker.logEvent("adSuccessEvent", arguments)
    }

    override fun j(position: Int) {
        VideoKitAdTracker.logAdFailure(position, adUnitString, adLoaded)
    }
}
