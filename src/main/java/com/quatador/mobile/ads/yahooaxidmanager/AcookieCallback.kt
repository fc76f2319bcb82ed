/*
 * Bridges two asynchronous callbacks into the Axid flow. With the first constructor, a loaded
 * ACookie for a GUID is cached in YahooAxidHelper.guidCache, and checkAndGenerateAxidIfAvailable
 * is launched on the IO dispatcher. With the second, the object wraps a suspended coroutine that
 * waits for a UPS Axid, and onUpsResponse resumes it. Both constructors fill the same three
 * loosely typed fields, so each method's casts succeed only for the constructor it belongs to.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.CookieLoadListener
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The fields hold either an ACookie lookup for a GUID or a pending UPS response.
class AcookieCallback : CookieLoadListener {
    val requestMode: Any
    val completed: Serializable
    val continuation: Any

    constructor(acookie: String, guid: String, config: AxidRequestConfig) {
        this.completed = acookie
        this.requestMode = guid
        this.continuation = config
    }

    constructor(requestMode: YahooAxidManager.YahooAxidRequestMode, continuation: Continuation<Result<String>>) {
        this.requestMode = requestMode
        this.continuation = continuation
        this.completed = AtomicBoolean(false)
    }

    override fun onCookieLoaded(aCookieData: ACookieData) {
        val guid = requestMode as String
        val acookies = "${aCookieData.a3CookieHttpCookie}"
        // Here completed holds the acookie given at construction, so a loaded cookie string equal
        // to it skips both the cache write and the Axid generation.
        if (acookies != completed) {
            YahooAxidHelper.guidCache[guid] = acookies
            val config = continuation as AxidRequestConfig
            CoroutineScope(AxidManager.instance.ioDispatcher).launch {
                checkAndGenerateAxidIfAvailable(guid, acookies, config)
            }
        }
    }

    fun onUpsResponse(response: UPSResponse?) {
        val axid = response?.axid ?: ""
        val modeValue = requestMode as YahooAxidManager.YahooAxidRequestMode
        Log.d("o1", "$modeValue Axid response from UPS, Axid: $axid")
        val atomicValue = completed as AtomicBoolean
        // Only the first response resumes the continuation, since a continuation may be resumed
        // only once; later calls find the flag already set and do nothing.
        if (atomicValue.compareAndSet(false, true)) {
            @Suppress("UNCHECKED_CAST")
            val cont = continuation as Continuation<Result<String>>
            cont.resume(Result.success(axid))
        }
    }
}
