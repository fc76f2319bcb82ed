/*
 * Adapts fetcher callbacks to the bridge: each outcome becomes a task posted to
 * bridge.mainHandler, so none of it runs on the calling thread. On success the task gets the
 * loader, ad holder, bridge, unit id, fetch config, this listener, the done flag and onResult. On
 * error it gets the error code and ad id in place of the unit id and config.
 */
package expo.modules.smsdk.bridge

import androidx.compose.foundation.text.DispatchRunnable
import androidx.media3.session.AdFetchErrorTask
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchCallback
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

// Fetch listener that hands the fetch outcome to the bridge's main thread handler.
class AdFetchListener(
    val adUnitId: String,
    val bridge: SMAdBridge,
    val loader: AdFetcher,
    val adHolder: Ref.ObjectRef<*>,
    val handler: AdFetchConfig,
    val done: AtomicBoolean,
    val onResult: (Result<Any?>) -> Unit
) : AdFetchCallback {
    override fun onSuccess() {
        bridge.mainHandler.post(DispatchRunnable(loader, adHolder, bridge, adUnitId, handler, this, done, onResult))
    }

    override fun onError(errorCode: Int, adId: String) {
        bridge.mainHandler.post(AdFetchErrorTask(loader, adHolder, bridge, done, onResult, errorCode, adId))
    }

    override fun getAdUnitString(): String = adUnitId
}
