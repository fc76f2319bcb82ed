package com.dratemex.mobile.client.android.player.listeners

import android.util.Log
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent

/**
 * Runnable posted when play is requested after the ad loader was initialized. If it runs before
 * the timeout is cancelled by an ad or content event, the loader is released and rebuilt and the
 * ad state becomes [AdRequestCanceler.AdState.AD_ERROR].
 */
class BootstrapTimeoutTask(
    private val owner: AdRequestCanceler
) : Runnable {
    /**
     * Clears timeoutTask before rebuilding so a later cancelBootstrapTimeout does not remove a
     * runnable that has already run.
     */
    override fun run() {
        Log.w(
            "AdRequestCanceler",
            "IMA SDK bootstrap timed out after ${owner.playerConfig.liveOffsetMs}ms"
        )
        owner.timeoutTask = null
        owner.releaseAndRebuildLoader.invoke()
        // State is set after the rebuild, so a telemetry event arriving during the rebuild is
        // overwritten by AD_ERROR.
        owner.adState = AdRequestCanceler.AdState.AD_ERROR
        owner.player.postTelemetryEvent(
            VideoWarnEvent("905", "IMA ad loader timed out before any AdEvent or AdError", EventSourceType.VIDEO_SRC)
        )
    }
}
