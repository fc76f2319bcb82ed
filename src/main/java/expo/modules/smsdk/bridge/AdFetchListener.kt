package expo.modules.smsdk.bridge

import androidx.compose.foundation.text.f0
import androidx.media3.session.f1
import com.quatador.mobile.ads.sponsoredmoments.fetcher.f
import com.quatador.mobile.ads.sponsoredmoments.fetcher.g
import com.quatador.mobile.ads.sponsoredmoments.fetcher.h
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

// Fetch listener that hands the fetch outcome to the bridge's main thread handler.
class AdFetchListener(
    val adUnitId: String,
    val bridge: SMAdBridge,
    val loader: g,
    val adHolder: Ref.ObjectRef<Any?>,
    val handler: h,
    val done: AtomicBoolean,
    val onResult: Function1<*, *>
) : f {
    /**
     * Success and error are both posted to the bridge's main handler, and both receive the same
     * done flag and onResult.
     */
    override fun a() {
        bridge.mainHandler.post(f0(loader, adHolder, bridge, adUnitId, handler, this, done, onResult))
    }

    /**
     * The error code and ad id are forwarded unchanged.
     */
    override fun b(errorCode: Int, adId: String) {
        bridge.mainHandler.post(f1(loader, adHolder, bridge, done, onResult, errorCode, adId))
    }

    /**
     * Returns the id given at construction.
     */
    override fun getAdUnitString(): String = adUnitId
}
