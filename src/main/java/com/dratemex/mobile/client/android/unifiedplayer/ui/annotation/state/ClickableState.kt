/*
 * Handles annotation webview messages once a non-display message has been seen: it parses click
 * payloads, posts click telemetry and then carries out the requested action. onMessage clears the
 * action, sends UI-updated messages to display telemetry and all others to handleClickMessage.
 * handleClickMessage stores action and openUrl on the instance, and the local performAction reads
 * those fields afterwards in the same call. Player callbacks are serialized with Gson and sent
 * through publisher.sendToWebview, while onDismissed hands control back through
 * publisher.resetState.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.URLUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationClickEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationCommonParams
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationWebViewCreatedEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.ClickActionsE
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.EnterAnnotationMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.EnterAnnotationPayload
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.ExitAnnotationMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.ExitAnnotationPayload
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.UpdateScreenMessage
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.UpdateScreenPayload
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.FullScreenWebViewActivity

/**
 * action and openUrl persist between calls, but onMessage clears action every time, so only the
 * current message can trigger an action.
 */
internal class ClickableState (
    val publisher: AnnotationPublisherImpl
) : ScreenStateListener {

    /**
     * Action name from the last click message, "no action" when the payload lacks one; cleared at
     * the start of each onMessage.
     */
    var action: String = ""
    /**
     * Text of the payload's data property. Each click message clears it, and it is set only when
     * data is present and not an empty object.
     */
    var openUrl: String = ""

    /**
     * Throws when the message is not a JSON object or has no payload object; onMessage catches and
     * logs these exceptions.
     */
    fun handleClickMessage(trimmedMessage: String){
        val payload = JsonParser.parseString(trimmedMessage).asJsonObject.get("payload")
        val action = payload.asJsonObject
                .get("action")?.asString ?: "no action"
        this.action = action
        openUrl = ""
        // Data counts as present only when the key exists and is not an empty object. For example,
        // a missing key and "data":{} both give false, while "data":"a" gives true.
        val isPayloadDataNotEmpty = (payload.asJsonObject.getProperty("data") ?: "{}") != "{}"

        var data = "{}"

        if (isPayloadDataNotEmpty) {
            payload.asJsonObject.let {
                data = it.getProperty("data") ?: "{}"
            }

            // Only set when data is present. Otherwise it stays empty for this message.
            openUrl = data

            val webview = publisher.webview
            // Click telemetry needs both a player and a media item, but action and openUrl are
            // stored even when either is missing.
            webview.player?.let { player ->
                publisher.mediaItem?.let { mediaItem ->
                    val playableChapter = publisher.cueAnalyticsInformation.cueEnterCounter
                    val currentAction = action
                    val currentOpenUrl = openUrl

                    // Unlike display events, the click event uses the player's current break when
                    // one exists and a default-built break otherwise.
                    val currentBreak = webview.player?.currentBreak
                        ?: SapiBreakItem.Builder().build()
                    val annotationCommonParams = VideoAnnotationCommonParams(
                        publisher.getAnnotationId(),
                        player.playheadPosition.toInt()
                    )
                    val event = VideoAnnotationClickEvent(
                        playableChapter,
                        currentAction,
                        currentOpenUrl,
                        mediaItem,
                        currentBreak,
                        annotationCommonParams
                    )
                    player.postTelemetryEvent(event)
                }
            }
        } else {
            // action is still set in this branch, so performAction can act on a data-less message;
            // for example, a fullscreen or done action needs no URL.
            SponsoredMomentsLogger.debug("ClickableState", "onPostMessage: there was no click on annotation")
        }
    }


    /**
     * Same display telemetry as the init state: the playhead position, or -1, as the second
     * argument and a default-built break.
     */
    fun handleDisplayMessage(json: String){
        val webview = publisher.webview
        webview.player?.let { player ->
            publisher.mediaItem?.let { mediaItem ->
                val playableChapter = publisher.cueAnalyticsInformation.cueEnterCounter
                val appType = webview.player?.playheadPosition?.toInt() ?: -1
                val params = AnnotationPublisherImpl.parseDisplayParams(json)

                val currentBreak = SapiBreakItem.Builder().build()
                val annotationCommonParams = VideoAnnotationCommonParams(publisher.getAnnotationId(), player.playheadPosition.toInt())

                val displayEvent = VideoAnnotationDisplayEvent(playableChapter, appType, params, mediaItem, currentBreak, annotationCommonParams)
                player.postTelemetryEvent(displayEvent)
            }
        }
    }


    /**
     * Stores the mode on the publisher, then sends it to the webview in an update-screen message.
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
     * Sends the annotation id and progress value to the webview in an enter-annotation message.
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
     * Sends the annotation id and the volume argument in an exit-annotation message.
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
     * Delegates to publisher.resetState; unlike the init state, no init message is built here.
     */
    override fun onDismissed() {
        publisher.resetState()
    }

    // Handles a message posted by the annotation webview, then performs the last requested action
    override fun onMessage(trimmedMessage: String) {
        // Captured before parsing so that the local performAction below can use it.
        val webview = publisher.webview
        // Cleared first, so a display message, or one that fails before its action is read, leaves
        // performAction in its log-only branch.
        action = ""

        try {
            val method = AnnotationPublisherImpl.parseMethod(trimmedMessage)

            if (method?.asString == EventMethod.UI_UPDATED.attributeName) {
                handleDisplayMessage(trimmedMessage)

            } else {

                handleClickMessage(trimmedMessage)
            }
        } catch (e: Exception) {
            // Every exception is caught here, so performAction below still runs after a message
            // that failed to parse.
            when (e) {
                is JsonParseException -> {
                    SponsoredMomentsLogger.error("ClickableState", "failed to parse json data")
                }
                is IllegalStateException -> {
                    SponsoredMomentsLogger.error("ClickableState", "not a json object")
                }
                else -> {
                    TinyLogger.log("ClickableState", "unknown exception: $e ", e)
                }
            }
        }

        // perform the action requested by the annotation
        fun performAction() {
            // openUrl is checked before anything is launched.
            if (action == ClickActionsE.OPEN_URL.attributeName) {
                val linkToOpen = openUrl
                // Only http or https URLs are opened. For example, the empty openUrl left by a
                // data-less click fails this check and returns without starting anything.
                if (!URLUtil.isNetworkUrl(linkToOpen)) {
                    SponsoredMomentsLogger.warn("ClickableState", "link is not an http or https url")
                    return
                }
                val context = webview.context
                // The publisher is placed in the activity's static field before the activity
                // starts, so the activity can reach it.
                FullScreenWebViewActivity.annotationPublisherImpl = publisher
                context.startActivity(
                    Intent(context, FullScreenWebViewActivity::class.java)
                        .putExtra("link to open in this view", linkToOpen)
                )
            } else if (action == ClickActionsE.FULLSCREEN_LANDSCAPE.attributeName) {
                // The orientation changes only when an activity can be found from the webview
                // context; otherwise this branch does nothing.
                val activity = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(webview.context)
                if (activity != null) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                    val event = VideoAnnotationWebViewCreatedEvent()
                    webview.player?.postTelemetryEvent(event)
                    // Goes through publisher.state rather than this object, so whichever state is
                    // current records FULLSCREEN and notifies the webview.
                    publisher.state.onScreenModeChanged(ScreenModeE.FULLSCREEN)
                }
            } else if (action == ClickActionsE.DONE.attributeName) {
                // Skipped in edit mode. Otherwise the webview is hidden and its cue and telemetry
                // listeners are detached from the player.
                if (!webview.isInEditMode) {
                    // Hide the webview and stop listening to the player
                    webview.visibility = View.GONE
                    webview.player?.removeCueListener(webview.cueListener)
                    webview.player?.removeTelemetryListener(webview.telemetryListener)
                }
            } else {
                SponsoredMomentsLogger.info("ClickableState", "no action from annotation handler: ")
            }
        }

        // Runs after the try block on every call, using whatever action and openUrl this message
        // left.
        performAction()
    }
}

// Returns the value under the key as a string, an empty object gives "{}"
private fun JsonObject.getProperty(key: String): String? {
    // A missing key gives null, and callers then default to "{}".
    val element = get(key) ?: return null
    // An empty object matches "{}" by its toString and is returned as that text; any other element
    // goes through asString, so the string primitive "a" gives a.
    return if (element.toString() == "{}") "{}" else element.asString
}
