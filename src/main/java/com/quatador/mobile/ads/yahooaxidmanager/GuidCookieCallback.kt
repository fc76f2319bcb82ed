/*
 * On an ACookie load for one GUID, logs the cookie string, stores it under the GUID in
 * YahooAxidHelper.guidCache, and launches checkAndGenerateAxidIfAvailable on the IO dispatcher,
 * without comparing against any earlier value.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.CookieLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GuidCookieCallback(val guid: String, val config: AxidRequestConfig) : CookieLoadListener {
    override fun onCookieLoaded(aCookieData: ACookieData) {
        val aCookieData = "${aCookieData.a3CookieHttpCookie}"
        Log.d(YahooAxidHelper.tag, "Get ACookie for GUID: $guid, ACookie: $aCookieData")
        YahooAxidHelper.guidCache[guid] = aCookieData
        CoroutineScope(AxidManager.instance.ioDispatcher).launch {
            checkAndGenerateAxidIfAvailable(guid, aCookieData, config)
        }
    }
}
