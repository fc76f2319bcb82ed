package com.datadog.android.log.internal.logger

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.pager.ConnectivityMonitor
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import expo.modules.video.VideoView

/**
 * A shrunk holder of the app's static helpers, placed in a library package. [H] is the key by
 * which video views are ordered (OrderingComparator kind 8): the view's top edge on the screen,
 * so the views sort from the top of the screen down. [D] and [C] are the ad unit type and template
 * that the Expo ads module's unit config names (the enum constant of that name), the SDK's
 * defaults when it names none. [a_6] is the ads SDK's log tag (the GAM loader's and the Prebid
 * start-up's logs), the one that its utils log under. [E] starts the connectivity monitor [ConnectivityMonitor].
 * [w] tells whether a second display is connected (the unified player's display rule: mirroring).
 */
object b {
    @JvmField
    val a_6: String? = com.quatador.mobile.ads.sponsoredmoments.utils.logTag

    /** The connectivity monitor that [E] last started; null before. */
    @JvmStatic
    @Volatile
    var monitor: ConnectivityMonitor? = null

    /**
     * Starts [started], the connectivity monitor, in place of the running one: while its flag
     * holds, it sends the connectivity check broadcast from its context and checks again
     * 10,000 ms later, on the main thread.
     */
    @JvmStatic
    @Synchronized
    fun E(started: ConnectivityMonitor) {
        monitor?.let { previous ->
            previous.b_4 = false
            (previous.g as Handler?)?.removeCallbacks(previous.f as Runnable)
        }
        val handler = Handler(Looper.getMainLooper())
        val check = object : Runnable {
            override fun run() {
                if (!started.b_4) return
                (started.d_2 as Context).sendBroadcast(Intent("com.amazon.tv.networkmonitor.CONNECTIVITY_CHECK"))
                handler.postDelayed(this, 10000L)
            }
        }
        started.g = handler
        started.f = check
        started.b_4 = true
        monitor = started
        handler.post(check)
    }

    @JvmStatic
    fun H(view: VideoView): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    @JvmStatic
    fun D(name: String?): SMAdUnitConfig.SMAdUnitType =
        SMAdUnitConfig.SMAdUnitType.values().firstOrNull { it.name == name }
            ?: SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_SINGLE

    @JvmStatic
    fun C(name: String?): SMAdUnitConfig.SMAdUnitTemplate =
        SMAdUnitConfig.SMAdUnitTemplate.values().firstOrNull { it.name == name }
            ?: SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_SPONSORED_MOMENTS

    @JvmStatic
    fun w(displayManager: android.hardware.display.DisplayManager): Boolean = displayManager.displays.size > 1
}
