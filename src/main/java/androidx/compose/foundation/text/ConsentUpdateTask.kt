package androidx.compose.foundation.text

import com.datadog.trace.logger.c
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentUpdateCallback
import com.quatador.mobile.privacy.PrivacyEvent
import com.quatador.mobile.privacy.PrivacyUtils
import org.json.JSONObject

/**
 * A dispatch class in its shrunk package: a Runnable whose work is picked by [kind]. Kind 1 posts
 * an inline consent update for [account] to the consent service at [url], logging the three
 * events named in [metrics] (initiated, success, failure) and telling [callback] the outcome.
 */
class ConsentUpdateTask(
    @JvmField val metrics: Array<String>,
    @JvmField val account: PrivacyEvent,
    @JvmField val consentApi: ConsentApi,
    @JvmField val url: String,
    @JvmField val data: JSONObject?,
    @JvmField val callback: ConsentUpdateCallback,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val context = consentApi.context
                c(24).apply { b = account }.D(context, metrics[0])
                try {
                    consentApi.postRequest(url, account, null, data)
                    c(24).apply { b = account }.D(context, metrics[1])
                    callback.onSuccess()
                } catch (e: Exception) {
                    c(24).apply { b = account }.F(context, metrics[2], e)
                    PrivacyUtils.logError("privacy-consent", "Inline consent update failed", e)
                    callback.onFailure(e)
                }
            }
            else -> throw IllegalStateException("no work of kind $kind")
        }
    }
}
