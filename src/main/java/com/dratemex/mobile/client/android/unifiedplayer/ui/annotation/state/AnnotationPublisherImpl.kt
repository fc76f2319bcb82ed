/*
 * Holds the state shared between the player and the annotation WebView: the media item, the latest
 * cues, the screen mode and the active ScreenStateListener. Cue and bind callbacks write these
 * fields, and the states read them to build telemetry and to pick the next state. Outgoing data
 * goes through sendToWebview, and the static parsers read the page's JSON messages.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import com.google.android.gms.measurement.internal.y
import com.google.android.gms.measurement.internal.z
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayParams
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.VideoAnnotationWebview

/**
    This class implements the annotation state publisher which is publishing data from the player to the annotations handler.
 */

class AnnotationPublisherImpl(val webview: VideoAnnotationWebview) {
    init {
        // annotation handler state factory; created but not kept
        y(11)
    }

    /**
     * Set by VideoAnnotationWebview.bind when the player's current item is a SapiMediaItem; while
     * it is null, no annotation telemetry is posted.
     */
    var mediaItem: SapiMediaItem? = null

    var cueAnalyticsInformation = CueAnalyticsInformation()
    /**
     * Replaced on every cue analytics callback; AnnotationCueListener indexes it by entry and exit
     * index and casts each element to Cue.
     */
    var cues: List<*> = ArrayList<Cue>()
    var cueCount = -1
    var screenMode: ScreenModeE = ScreenModeE.WINDOWED
    /**
     * Starts in the ready state; AnnotationReadyState swaps in AnnotationInitState on any message
     * whose method is not done.
     */
    var state: ScreenStateListener = AnnotationReadyState(this)
    var jsonParser: JsonObject? = JsonObject()
    var payloadJson: String = ""
    var lastMessage: String = ""

    companion object {
        @JvmStatic
        fun parseDisplayParams(json: String): VideoAnnotationDisplayParams {
            // Expects {"payload":{"displayed":true,"message":"..."}} and parses the text once for
            // each field; a missing payload or field throws a NullPointerException, and a
            // non-object throws an IllegalStateException.
            val displayed = parseDisplayed(json)
            val message = parseMessage(json)
            return VideoAnnotationDisplayParams(displayed, message)
        }

        @JvmStatic
        fun parseMethod(json: String): JsonElement? {
            val messageJsonElement = JsonParser.parseString(json)
            val messageJsonObject = messageJsonElement.asJsonObject
            // Null when the object has no method member; text that is not a JSON object throws
            // instead.
            return messageJsonObject["method"]
        }

        private fun parseDisplayed(dataForDisplayJson: String): Boolean {
            val handlerDataJsonElement = JsonParser.parseString(dataForDisplayJson)

            val handlerDataJsonObject = handlerDataJsonElement.asJsonObject
            val payloadJsonElement = handlerDataJsonObject["payload"]
            return payloadJsonElement.asJsonObject["displayed"].asBoolean
        }

        private fun parseMessage(dataForDisplayJson: String): String {
            val handlerDataJsonElement = JsonParser.parseString(dataForDisplayJson)

            val handlerDataJsonObject = handlerDataJsonElement.asJsonObject
            val payloadJsonElement = handlerDataJsonObject["payload"]
            return payloadJsonElement.asJsonObject["message"].asString
        }
    }

    fun resetState() {
        state = z(11)
    }

    fun sendToWebview(dataFromPlayerToAnnotationHandlerString: String) {
        try {
            // The argument is spliced in as JavaScript source, not as a string literal, so it must
            // be a valid expression; {"a":1} gives javascript:
            // window.postMessage(JSON.stringify({"a":1}), '*').
            val javascript = "javascript: window.postMessage(JSON.stringify(" +
                    dataFromPlayerToAnnotationHandlerString + "), '*')"
            webview.evaluateJavascript(javascript, null)
        } catch (exception: Exception) {
            TinyLogger.error("AnnotationPublisherImpl", " " +
                    "evaluateJavascriptInWebView: exception - $exception", exception)
            // Errors are logged and swallowed, and the publisher then falls back through
            // resetState.
            resetState()
        }
    }

    fun getAnnotationId(): String {
        return mediaItem?.videoAnnotationDetails?.videoAnnotationType ?: ""
    }
}
