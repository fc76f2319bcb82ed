package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class GamDynamicCreativeHandler {
    /** Set once the loader has hooked the creative's messages up; a failed hook-up clears it. */
    val isStarted = AtomicBoolean(false)
    val isListening = AtomicBoolean(false)
    /** The scope of the replies to the creative; the container cancels it when the ad goes. */
    var job: Job = Job()
    var postMessageHandler: GamPostMessageHandler? = null
    /** The creative's messages from an allowed origin (the last 32), kept until they are read; the container clears them. */
    val lock = Any()
    val pendingMessages = java.util.ArrayDeque<JSONObject>(32)

    fun handleCreativeMessage(message: JSONObject) {
        synchronized(lock) {
            while (pendingMessages.size >= 32) {
                pendingMessages.removeFirst()
            }
            pendingMessages.addLast(message)
        }
    }

    inner class GamPostMessageHandler(
        private val baseWebChromeClient: WebChromeClient?,
        val webView: WebView
    ) {
        fun postMessage(eventMessage: String, sourceId: String?) {
            try {
                require(!TextUtils.isEmpty(eventMessage)) { "Request message from Creative is null or empty" }
                val requestMessageObject = JSONObject(eventMessage)
                if (!requestMessageObject.has("message") || requestMessageObject.isNull("message")) {
                    throw JSONException("Missing message content for request message from Creative")
                }
                val messageObject = requestMessageObject.getJSONObject("message")
                //check creative origin: the host of the script that wrote the message, as the web view reports it
                val creativeOrigin = Uri.parse(sourceId).host
                val smAdManager = SMAdManager.getInstance()
                val creativeOrigins =
                    if (smAdManager.isConfigured) smAdManager.configManager?.let { AdConfigLoader.creativeOrigins } else null
                if (creativeOrigins != null && creativeOrigins.contains(creativeOrigin)) {
                    handleCreativeMessage(messageObject)
                }
            } catch (e: Throwable) {
                // Invalid or rejected messages are ignored.
            }
        }

        fun postMessageToCreative(message: String?) {
            try {
                require(!(message == null || message.isEmpty())) { "Response message to Creative is null or empty" }
                CoroutineScope(job + SponsoredMomentsComponents.getInstance().mainDispatcher).launch {
                    val messageObject = JSONObject(message).toString()
                    webView.evaluateJavascript("""
                        (function() {
                            try {
                                window.postMessage($messageObject);
                                return 'success'; 
                            } catch (e) {
                                return 'Error in posting response message: ' + JSON.stringify(e);                                    
                            }  
                        })();
                        """.trimIndent()) { jsResult -> { } }
                }
            } catch (e: Throwable) {
                // Failures to deliver the response are ignored.
            }
        }

        fun removeDynamicCreativeListener()  {
            try {
                // Restore the original WebChromeClient
                baseWebChromeClient?.let { originalClient ->
                    webView.webChromeClient = originalClient
                }

            } catch (t: Throwable) {
                Log.w(TAG, "Error while cleaning up dynamic creative JS interface", t)
            }
        }
    }

    companion object {
        val TAG: String = GamDynamicCreativeHandler::class.java.simpleName
    }
}
