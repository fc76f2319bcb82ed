package androidx.media3.session

import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchCallback
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import expo.modules.smsdk.bridge.SMAdBridge
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The Expo ads bridge's fetch-error task, in the package that the shrinker gave it (used by `AdFetchListener.onError`,
 * beside the success task `DispatchRunnable` kind 3): on the
 * main thread it detaches the fetch listener and reports the error code once.
 */
class AdFetchErrorTask(
    val fetcher: AdFetcher,
    val listenerRef: Ref.ObjectRef<*>,
    val bridge: SMAdBridge,
    val delivered: AtomicBoolean,
    val callback: (Result<Any?>) -> Unit,
    val errorCode: Int,
    val adUnitId: String,
) : Runnable {
    override fun run() {
        (listenerRef.element as? AdFetchCallback)?.let { fetcher.removeAdQueueListener(it) }
        if (delivered.compareAndSet(false, true)) {
            callback(Result.failure(Exception("Ad fetch failed with error code $errorCode for $adUnitId")))
        }
    }
}
