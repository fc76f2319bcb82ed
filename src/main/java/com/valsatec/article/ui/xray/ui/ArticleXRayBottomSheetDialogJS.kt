/*
 * Runs bundled JavaScript assets inside a WebView to read an article UUID or a list of
 * related-story UUIDs, and exposes a bridge through which page script can report entity ids. Each
 * lookup suspends the caller until a private ValueCallback parses the JSON result and resumes the
 * coroutine, with a one-second limit on the wait. Any other failure is logged and turns into a
 * null result rather than an exception. The bridge drops empty values and forwards the remaining
 * ids to the listener supplied by the caller.
 */
package com.valsatec.article.ui.xray.ui

import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView

import com.valsatec.article.ui.utils.AssetUtils.readAsset
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

object ArticleXRayBottomSheetDialogJS {

    /* bridge class needs to contain @JavascriptInterface functions
     * for JS to be able to call these functions directly within JS:
     * eg: bridge.function();
     */
    class EntityIdBridge(private val entityIdListener: (entityId:String) -> Unit) {
        @JavascriptInterface
        fun onEntityIdChanged(entityId:String?) {
            // Null, blank and the literal text "null" are all dropped, so the listener only sees
            // real ids.
            if (!entityId.isNullOrBlank() && entityId != "null") {
                entityIdListener.invoke(entityId)
            }
        }
    }

    suspend fun getArticleUuidFromUrl(view: WebView, articleUrl: String?): String? {
        // If the script never answers within one second the suspension is cancelled and the caller
        // gets null.
        return withTimeoutOrNull(1000L) {
            try {
                // The asset is used as a format string, with articleUrl substituted into its
                // format specifiers before it runs.
                suspendCancellableCoroutine<String?> { continuation ->
                    val javascript = String.format(
                        readAsset(
                            view.context,
                            "xray_get_article_uuid_from_url.js"
                        ),
                        articleUrl
                    )
                    view.evaluateJavascript(
                        javascript, UuidValueCallback(
                            articleUrl,
                            continuation
                        )
                    )
                }
            } catch (ex: CancellationException) {
                // Cancellation, including the timeout's own, is rethrown so the generic catch
                // below cannot turn it into a plain null result.
                throw ex
            } catch (ex: Exception) {
                // Failures such as a missing asset or a bad format string are logged and yield
                // null.
                YCrashManager.logHandledException(ex)
                ex.printStackTrace()
                null
            }
        }
    }

    suspend fun getRelatedStoriesUuids(articleWebView: WebView): List<String>? {
        // Same one-second limit and error handling as getArticleUuidFromUrl, returning null on
        // timeout or failure.
        return withTimeoutOrNull(1000L) {
            try {
                suspendCancellableCoroutine<List<String>?> { continuation ->
                    articleWebView.evaluateJavascript(
                        readAsset(
                            articleWebView.context,
                            "xray_get_related_articles_uuids.js"
                        ),
                        ArticleXRayBottomSheetDialogJS.UuidListValueCallback(
                            continuation
                        )
                    )
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                YCrashManager.logHandledException(ex)
                ex.printStackTrace()
                null
            }
        }
    }

    /**
     * Resumes the waiting coroutine with the "uuid" field of the script's JSON object result, or
     * null when that field is blank or cannot be read.
     */
    private class UuidValueCallback(url: String?, private val continuation: Continuation<String?>) :
        ValueCallback<String?> {
        override fun onReceiveValue(s: String?) {
            // When the script result is null nothing resumes the coroutine, so the caller gets
            // null only after the one-second timeout.
            s?.let {
                try {
                    JSONObject(it).getString("uuid").also { uuid ->
                        if (uuid.isNullOrBlank()) {
                            continuation.resume(null)
                        } else {
                            continuation.resume(uuid)
                        }
                    }
                } catch (e: JSONException) {
                    YCrashManager.logHandledException(e)
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Turns the script's JSON array result into a list of non-blank entries, or null when the text
     * is not a valid array.
     */
    private class UuidListValueCallback(private val continuation: Continuation<List<String>?>) :
        ValueCallback<String?> {
        override fun onReceiveValue(s: String?) {
            val uuidList = mutableListOf<String>()
            try {
                val jsonArray = JSONArray(s)
                for (i in 0 until jsonArray.length()) {
                    // Explicit JSON nulls and blank entries are skipped and others are
                    // stringified, so ["a", null, "", 5] gives [a, 5].
                    val uuid = if (jsonArray.isNull(i)) null else jsonArray.get(i)?.toString()
                    if (!uuid.isNullOrBlank()) {
                        uuidList.add(uuid)
                    }
                }
                uuidList.toString()
                continuation.resume(uuidList)
            } catch (e: JSONException) {
                YCrashManager.logHandledException(e)
                continuation.resume(null)
            }
        }
    }
}
