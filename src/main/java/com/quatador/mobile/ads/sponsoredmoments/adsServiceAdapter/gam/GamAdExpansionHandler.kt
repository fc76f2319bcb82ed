/*
 * Resizes an ad creative's web view when the creative sends a JSON expansion message through a
 * JavaScript bridge. postMessage parses the message and checks its creativeOrigin against the
 * configured allowed origins. If the origin is allowed, it calls onExpandPush or onCollapse on the
 * main dispatcher, and these rewrite the web view's layout height. The handler remembers the
 * height from before the first expansion, so a collapse without a height can restore it. Malformed
 * messages are logged, and messages from other origins are dropped.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class GamAdExpansionHandler {
    /** The methods a creative's expansion message names. */
    enum class ExpansionAction(val value: String) {
        EXPAND_PUSH("expand-push"),
        COLLAPSE("collapse")
    }

    /**
     * Handles expansion-related JavaScript messages from the ad creative.
     */
    inner class ExpansionMessageHandler(
        private val webView: WebView
    ) {
        /** The creative's height before it first expanded, in pixels; -1 until then. */
        private var collapsedHeight = -1

        /** Grows the creative to the height it asks for (in dp), pushing the content below it down. */
        fun onExpandPush(height: Int) {
            // Without layout params there is nothing to resize, so the call does nothing.
            val params = webView.layoutParams ?: return
            // Only the first expansion records the height, so a later collapse restores the size
            // from before any expansion rather than an intermediate one.
            if (collapsedHeight == -1) {
                collapsedHeight = params.height
            }
            // Converts dp to pixels and truncates: 250 dp at density 2.75 gives 687 px.
            params.height = (height * webView.resources.displayMetrics.density).toInt()
            // The params are assigned back so the view sees the new height and lays itself out
            // again.
            webView.layoutParams = params
        }

        /** Shrinks the creative to the height it asks for (in dp), or back to its height before expanding. */
        fun onCollapse(height: Int) {
            val params = webView.layoutParams ?: return
            // A positive height wins; zero or a negative height falls back to the saved height; if
            // the view never expanded, the method returns without change.
            params.height = when {
                height > 0 -> (height * webView.resources.displayMetrics.density).toInt()
                collapsedHeight != -1 -> collapsedHeight
                else -> return
            }
            webView.layoutParams = params
        }

        /**
         * JavaScript calls into this method arrive off the main thread, which is why the resizes
         * below are launched on the main dispatcher.
         */
        @JavascriptInterface
        fun postMessage(eventMessage: String) {
            Log.d(TAG, "ExpansionMessageHandler.postMessage called with: $eventMessage")
            try {
                // An empty message throws IllegalArgumentException, which the catch below logs.
                require(!TextUtils.isEmpty(eventMessage)) { "Request message from Creative is null or empty" }

                val requestMessageObject = JSONObject(eventMessage)
                // The expected shape is {"message":{"creativeOrigin":…,"method":…,"height":…}}.
                if (!requestMessageObject.has("message") || requestMessageObject.isNull("message")) {
                    throw JSONException("Missing message content for request message from Creative")
                }

                val messageObject = requestMessageObject.getJSONObject("message")
                // getString throws if creativeOrigin is missing, so such messages end in the
                // catch.
                val creativeOrigin = messageObject.getString("creativeOrigin")
                val smAdManager = SMAdManager.getInstance()
                // This is null when the manager is not configured or has no configManager, and
                // then no message has any effect.
                val creativeOrigins =
                    if (smAdManager.isConfigured) smAdManager.configManager?.let { AdConfigLoader.creativeOrigins } else null

                if (creativeOrigins != null && creativeOrigins.contains(creativeOrigin)) {
                    val method = messageObject.opt("method")
                    // A missing or non-numeric height reads as 0.
                    val height = messageObject.optInt("height", 0)
                    when (method) {
                        ExpansionAction.EXPAND_PUSH.value -> {
                            // Expanding to 0 is rejected here, while collapse passes 0 on to mean
                            // "restore the saved height".
                            if (height > 0) {
                                CoroutineScope(SponsoredMomentsComponents.getInstance().mainDispatcher).launch {
                                    onExpandPush(height)
                                }
                            } else {
                                Log.w(TAG, "expand-push called with invalid height: $height")
                            }
                        }

                        ExpansionAction.COLLAPSE.value -> {
                            CoroutineScope(SponsoredMomentsComponents.getInstance().mainDispatcher).launch {
                                onCollapse(height)
                            }
                        }

                        else -> {
                            Log.w(TAG, "ExpansionMessageHandler received unknown method: $method")
                        }
                    }
                }
            } catch (e: Exception) {
                // Every exception is caught here, so none escapes back into the JavaScript bridge.
                Log.e(TAG, "Error in ExpansionMessageHandler.postMessage: ${e.message}", e)
            }
        }
    }

    companion object {
        val TAG: String = GamAdExpansionHandler::class.java.simpleName
    }
}
