/*
 * Handles the annotation webview's messages and the player callbacks that arrive before any click,
 * and keeps all of its state on the given AnnotationPublisherImpl. Screen-mode, progress and
 * volume callbacks are each wrapped in a message object, serialized with Gson and pushed through
 * publisher.sendToWebview. onDismissed parses the media item's annotation data into
 * publisher.jsonParser and builds an init message from it and the webview plugin extras. It then
 * posts telemetry and may replay a stored cue index as a progress message. onMessage posts display
 * telemetry for UI-updated messages, while any other method switches publisher.state to a
 * ClickableState and forwards the same message to it.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationCommonParams
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationInitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationWebViewCreatedEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.PlayerContextKeys
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.EnterAnnotationMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.EnterAnnotationPayload
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.ExitAnnotationMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.ExitAnnotationPayload
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.InitMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.InitPayload
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.UpdateScreenMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.UpdateScreenPayload

/**
 * Holds no fields of its own besides the publisher, which it passes unchanged to the
 * ClickableState it creates.
 */
internal class AnnotationInitState (
    val publisher: AnnotationPublisherImpl
) : ScreenStateListener {

    /**
     * Posts display telemetry only when both the webview's player and the publisher's media item
     * are non-null; otherwise the message is dropped without logging.
     */
    fun handleDisplayMessage(json: String){
        val webview = publisher.webview

        webview.player?.let { player ->
            publisher.mediaItem?.let { mediaItem ->
                val playableChapter = publisher.cueAnalyticsInformation.cueEnterCounter
                // Sent as the event's second argument: the playhead position truncated by toInt,
                // or -1 when webview.player reads as null here.
                val appType = webview.player?.playheadPosition?.toInt() ?: -1
                // Display parameters are parsed from the full raw message text, not from an
                // extracted payload.
                val params = AnnotationPublisherImpl.parseDisplayParams(json)

                // A SapiBreakItem built with the builder's defaults is sent as the break; the
                // player's current break is not read here.
                val currentBreak = SapiBreakItem.Builder().build()
                val annotationCommonParams = VideoAnnotationCommonParams(publisher.getAnnotationId(), player.playheadPosition.toInt())

                val displayEvent = VideoAnnotationDisplayEvent(playableChapter, appType, params, mediaItem, currentBreak, annotationCommonParams)
                player.postTelemetryEvent(displayEvent)
            }
        }
    }


    /**
     * The mode is stored on the publisher before the webview is told, and onDismissed reads
     * publisher.screenMode when it builds the init message.
     */
    override fun onScreenModeChanged(screenModeE: ScreenModeE) {
        publisher.screenMode = screenModeE
        val updateScreenObject = UpdateScreenMessage(
                UpdateScreenPayload(
                        screenModeE.attributeName
                )
        )
        val updateScreenJson = Gson().toJson(updateScreenObject)
        publisher.sendToWebview(updateScreenJson)
    }

    /**
     * Also called from onDismissed with the stored cue entry index; the progress value is placed
     * next to the annotation id in an enter-annotation message.
     */
    override fun onProgressChanged(progress: Int) {
        val progressObject = EnterAnnotationMessage(
                EnterAnnotationPayload(
                        publisher.getAnnotationId(),
                        progress
                )
        )
        val progressJson = Gson().toJson(progressObject)
        publisher.sendToWebview(progressJson)
    }

    /**
     * The volume argument becomes the second field of an exit-annotation message, next to the
     * annotation id.
     */
    override fun onVolumeChanged(volume: Int) {

        val exitObject = ExitAnnotationMessage(
                ExitAnnotationPayload(
                        publisher.getAnnotationId(),
                        volume
                )
        )
        val exitJson = Gson().toJson(exitObject)
        publisher.sendToWebview(exitJson)
    }

    /**
     * Sends the init message only when both the parsed annotation data and the plugin extras
     * exist; otherwise it just logs a warning.
     */
    override fun onDismissed() {
        val webview = publisher.webview
        try {
            val annotationData = publisher.mediaItem?.videoAnnotationDetails?.annotationData
            // The safe cast leaves jsonParser null when the parsed element is not a JSON object.
            // Any exception from parsing is caught below, and jsonParser then keeps its earlier
            // value.
            publisher.jsonParser = JsonParser.parseString(annotationData) as? JsonObject
        } catch (e: Exception) {
            TinyLogger.log("AnnotationPublisherImpl", "onInit: failed $e ", e)
        }

        val annotationContext = publisher.jsonParser

        val data = webview.annotationPlugin?.extras

        if (annotationContext != null && data != null) {
            // Session ids come from publisher.payloadJson and publisher.lastMessage; the UUID
            // entry falls back to an empty id when the media item or its identifier is missing.
            val initObject = InitMessage(
                    InitPayload(
                            playerContext = mapOf(
                                    PlayerContextKeys.PLAYER_SESSION_ID.attributeName to publisher.payloadJson,
                                    PlayerContextKeys.VIDEO_SESSION_ID.attributeName to publisher.lastMessage,
                                    PlayerContextKeys.UUID.attributeName to (publisher.mediaItem?.mediaItemIdentifier?.id ?: "")
                            ),
                            screenMode = publisher.screenMode.attributeName,
                            annotationContext = data,
                            annotations = annotationContext
                    )
            )
            val initJson = Gson().toJson(initObject)
            publisher.sendToWebview(initJson)

            // The webview-created event is posted before the init event, and only if
            // webview.player is non-null at that moment.
            val event = VideoAnnotationWebViewCreatedEvent()
            webview.player?.postTelemetryEvent(event)
            webview.player?.let { player ->
                publisher.mediaItem?.let { mediaItem ->

                    val playableChapter = publisher.cueAnalyticsInformation.cueEnterCounter
                    // The plugin extras are recorded in the init event as their toString text.
                    val attributes = data.toString()

                    val initEvent = VideoAnnotationInitEvent(playableChapter,
                            attributes, mediaItem, SapiBreakItem.Builder().build(),
                            publisher.getAnnotationId(), player.playheadPosition.toInt())
                    player.postTelemetryEvent(initEvent)
                }
            }

            // A stored cue entry index other than -1 is sent right after the init message, as an
            // enter-annotation progress message.
            if(publisher.webview.cueEntryIndexWhenAnnotationIsInReadyState != -1)
                onProgressChanged(progress = publisher.webview.cueEntryIndexWhenAnnotationIsInReadyState)
        } else {
            SponsoredMomentsLogger.warn(
                    "AnnotationInitState",
                    "annotationDetail = $annotationContext annotationContext = $data are null on init"
            )
        }
    }

    /**
     * Only UI-updated messages leave this state in place. Any other method, including a missing
     * one, makes the first non-display message both switch the state and be handled as a click.
     */
    override fun onMessage(trimmedMessage: String) {

        try {
            // If parseMethod throws, the state switch never happens and the matching catch logs
            // the error.
            val method = AnnotationPublisherImpl.parseMethod(trimmedMessage)

            if (method?.asString == EventMethod.UI_UPDATED.attributeName) {
                handleDisplayMessage(trimmedMessage)

            } else {

                // transition to the clickable state
                publisher.state = ClickableState(publisher)

                // this will handle the clicks (if at all the payload represents a click message)
                publisher.state.onMessage(trimmedMessage)
            }
        } catch (e: JsonParseException) {
            // Parse failures and non-object JSON are logged and swallowed, so the caller sees no
            // exception.
            TinyLogger.sharedLogger.log("AnnotationInitState", "failed to parse json data ", e)
        } catch (e: IllegalStateException) {
            TinyLogger.sharedLogger.log("AnnotationInitState", "not a json object ", e)
        }
    }
}
