/*
 * Handles page messages and player callbacks while an annotation is ready. A message with method
 * done posts a done event and hides the WebView; any other message posts a ready event and passes
 * control to AnnotationInitState. Screen mode changes are sent to the page, and dismiss, volume
 * and progress callbacks all fall back to resetState.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import android.view.View
import com.google.gson.Gson
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDoneEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationReadyEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.UpdateScreenPayload
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.UpdateScreenMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.VideoAnnotationWebview

class AnnotationReadyState(private val publisher: AnnotationPublisherImpl) : ScreenStateListener {
    override fun onMessage(message: String) {
        val webview = publisher.webview
        try {
            val method = AnnotationPublisherImpl.parseMethod(message)

            // A missing method member gives null and takes the else branch; a non-primitive method
            // throws from asString and lands in the catch below.
            if (method?.asString == "done") {
                onDone(message, webview)
            } else {
                val player = webview.player
                if (player != null) {
                    publisher.mediaItem?.let {
                        val adBreak = SapiBreakItem.Builder().build()

                        // annotationId carries the playhead position truncated to Int, and
                        // annotationType carries the type from the media item.
                        val vaEvent =
                            VideoAnnotationReadyEvent(
                                mediaItemStar = it,
                                breakItem = adBreak,
                                annotationType = publisher.getAnnotationId(),
                                annotationId = player.playheadPosition.toInt()
                            )
                        player.postTelemetryEvent(vaEvent)
                    }
                }
                // The state is swapped first, so the onDismissed call below runs on the new
                // AnnotationInitState and not on this object.
                publisher.state = AnnotationInitState(publisher)
                publisher.state.onDismissed()
            }
        } catch (exception: Exception) {
            // A message that cannot be parsed is only logged, and the state stays as it was.
            TinyLogger.error("AnnotationReadyState", "onPostMessage: exception - $exception", exception)
        }
    }

    override fun onDismissed() {
        publisher.resetState()
    }

    override fun onVolumeChanged(volume: Int) {
        publisher.resetState()
    }

    override fun onProgressChanged(progress: Int) {
        publisher.resetState()
    }

    override fun onScreenModeChanged(screenMode: ScreenModeE) {
        // The mode is recorded before sending, so it is kept even when the send fails; the state
        // stays ready.
        publisher.screenMode = screenMode
        val updateScreenMessage = UpdateScreenMessage(UpdateScreenPayload(screenMode.attributeName))
        val dataFromPlayerToAnnotationHandlerString = Gson().toJson(updateScreenMessage)

        publisher.sendToWebview(dataFromPlayerToAnnotationHandlerString)
    }

    private fun onDone(message: String, webview: VideoAnnotationWebview) {
        val player = webview.player
        if (player != null) {
            publisher.mediaItem?.let {
                val adBreak = SapiBreakItem.Builder().build()

                val vaEvent =
                    VideoAnnotationDoneEvent(
                        mediaItemStar = it,
                        breakItem = adBreak,
                        annotationType = publisher.getAnnotationId(),
                        annotationId = player.playheadPosition.toInt()
                    )
                player.postTelemetryEvent(vaEvent)
            }
        }
        // isInEditMode is true only in layout tools, where the view stays visible; a done message
        // does not change the state.
        if (!webview.isInEditMode) {
            webview.visibility = View.GONE
        }
    }
}
