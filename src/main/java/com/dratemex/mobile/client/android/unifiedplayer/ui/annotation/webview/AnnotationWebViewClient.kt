/*
 * Web view client for the annotation web view. It keeps navigation inside the view, logs finished
 * page loads, and turns load errors into a VideoAnnotationErrorEvent posted on the player's
 * telemetry. The publisher passed in supplies the webview, player, media item and annotation id
 * that the error event needs.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.webkit.WebView
import android.webkit.WebViewClient


import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

internal class AnnotationWebViewClient(private val annotationPublisher : AnnotationPublisherImpl) : WebViewClient() {
    /**
     * Every URL is loaded into the same view, and returning true tells WebView the host handled
     * it, so no outside app is launched.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        SponsoredMomentsLogger.log(
            "VAnnotationWebviewClt",
            " successfully loaded given html: "
        )
    }

    /**
     * The error event carries the description joined directly to the failing URL with no
     * separator, an empty SapiBreakItem, and the playhead position truncated to Int.
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // Without a player or a media item no event can be built, so the error is dropped without
        // logging.
        val playera = annotationPublisher.webview.player ?: return
        val mediaItem = annotationPublisher.mediaItem ?: return
        // The cast lets the following lines use VDMSPlayerImpl members such as postTelemetryEvent
        // and playheadPosition; a player of another type throws here.
        playera as VDMSPlayerImpl?
        playera?.postTelemetryEvent(
            VideoAnnotationErrorEvent(
                "302",
                description + failingUrl,
                mediaItem,
                SapiBreakItem.Builder().build(),
                annotationPublisher.getAnnotationId(),
                playera.playheadPosition.toInt()
            )
        )
    }

}
