package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.webkit.JavascriptInterface
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.MainThreadRunner
import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

/**
 * This class implements a host injected via Javascript as an interface in the embedded WebView.
 * The class allows the Javascript to postMessage from the embedded WebView.
 */

internal class WebPostMessageBridge(
    val player: VDMSPlayer?,
    val annotationPublisherImpl: AnnotationPublisherImpl
) {

    @Suppress("unused")
    @JavascriptInterface
    fun postMessage(json: String?, originsList: String?): Boolean {
        SponsoredMomentsLogger.log("HostInterfaceWeb", "postMessage: json - $json , originsList - $originsList")
        MainThreadRunner.runOnMainThread(EventDispatchTask(json, 5, this, false))
        return true
    }
}
