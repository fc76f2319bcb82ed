/*
 * Runs scripts bundled in the app's assets inside a WebView and turns their results into Kotlin
 * values for suspend callers. Both suspend functions load a script, evaluate it, and suspend until
 * a ValueCallback parses the returned JSON and resumes the continuation. A one-second timeout
 * turns a missing reply into null. Separately, a bridge object receives entity ids that page
 * JavaScript pushes in.
 */
package com.yahoo.android.xray.ui.view

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object XRayBottomSheetDialogJS {

    private const val JS_FOLDER_PATH = "js"

    // Escapes a value for use inside a quoted JavaScript string literal
    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            if (c == '\\' || c == '"' || c == '\'' || c == '`' || c == '$' || c == '<' || c == '>' ||
                c < ' ' || c == '\u2028' || c == '\u2029'
            ) {
                sb.append("\\u%04x".format(c.code))
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }

    // Reads a script from the app's assets; returns an empty string if it cannot be read
    private fun readJsFile(context: Context, fileName: String): String {
        // If the asset cannot be read, the failure is logged and an empty script is passed on to
        // evaluateJavascript.
        return try {
            val stream = context.assets.open("$JS_FOLDER_PATH/$fileName")
            val bytes = ByteArray(stream.available())
            stream.read(bytes)
            stream.close()
            String(bytes, Charsets.UTF_8)
        } catch (e: IOException) {
            YCrashManager.logHandledException(e)
            ""
        }
    }

    class RelatedUuidsCallback(private val continuation: Continuation<List<String>?>) :
        ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            var uuids: MutableList<String> = mutableListOf<String>()
            try {
                // The value is the script result as JSON text. Null and blank entries are skipped,
                // so ["a",null,""] gives [a]. Malformed JSON resumes with null instead of an empty
                // list.
                val json = JSONArray(value)
                for (i in 0 until json.length()) {
                    val uuid = if (json.isNull(i)) null else json[i]?.toString()
                    if (!uuid.isNullOrBlank()) {
                        uuids.add(uuid)
                    }
                }
                "UUIDs: $uuids".debugLog()
                continuation.resume(uuids)
            } catch (e: JSONException) {
                YCrashManager.logHandledException(e)
                continuation.resume(null)
            }
        }
    }

    suspend fun getRelatedStoriesUuids(view: WebView): List<String>? {
        var uuids: List<String>? = null
        // On timeout the suspension is cancelled, and the catch below also logs that cancellation.
        // The result variable then stays null.
        withTimeoutOrNull(1000L) {
            try {
                uuids = suspendCancellableCoroutine { continuation ->
                    view.run {
                        val js = readJsFile(context, "xray_get_related_articles_uuids.js")
                        evaluateJavascript(js, RelatedUuidsCallback(continuation))
                    }
                }
            } catch (e: Exception) {
                YCrashManager.logHandledException(e)
                e.printStackTrace()
            }
        }
        // Null means a timeout, unparsable output or a failed evaluation. An empty list means the
        // script found nothing usable.
        return uuids
    }


    class ArticleUuidCallback(
        url: String,
        private val continuation: Continuation<String?>
    ) : ValueCallback<String> {

        override fun onReceiveValue(value: String?) {
            try {
                // The result must be a JSON object with a "uuid" key. A missing key throws
                // JSONException, and the callback resumes with null.
                val uuid = JSONObject(value).getString("uuid")

                if (uuid.isNotBlank()) {
                    continuation.resume(uuid)
                } else {
                    continuation.resume(null)
                }
            } catch (e: JSONException) {
                YCrashManager.logHandledException(e)
                continuation.resume(null)
            }
        }
    }

    suspend fun getArticleUuidFromUrl(view: WebView, url: String): String? {
        var uuid: String? = null
        withTimeoutOrNull(1000L) {
            try {
                uuid = suspendCancellableCoroutine { continuation ->
                    view.run {
                        val rawJs = readJsFile(context, "xray_get_article_uuid_from_url.js")
                        // The asset is a format template, and the escaped URL fills its
                        // placeholder.
                        val js = rawJs.format(escapeJsString(url))
                        evaluateJavascript(js, ArticleUuidCallback(url, continuation))
                    }
                }
            } catch (e: Exception) {
                YCrashManager.logHandledException(e)
                e.printStackTrace()
            }
        }
        return uuid
    }

    /**
     * Page JavaScript calls onEntityIdChanged through this bridge, and WebView runs such calls off
     * the UI thread.
     */
    class EntityIdBridge(val callback: (String) -> Unit) {
        @JavascriptInterface
        fun onEntityIdChanged(id: String?) {
            // The literal text "null" is also rejected, so a JavaScript null passed as a string
            // never reaches the callback.
            if (!id.isNullOrBlank() && id != "null") {
                callback(id)
                "Active entity id is $id".log()
            }
        }
    }

}
