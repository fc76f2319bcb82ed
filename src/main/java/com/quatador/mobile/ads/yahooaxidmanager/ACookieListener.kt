/*
 * Receives loaded cookie data, stores it on YahooAxidHelper.cookieProvider and writes its a3
 * cookie to the debug log under the helper's tag.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.CookieLoadListener

object ACookieListener: AxidMarker, CookieLoadListener {
    override fun onCookieLoaded(aCookieData: ACookieData) {
        // Each load replaces the data stored by the previous one.
        YahooAxidHelper.cookieProvider = aCookieData
        // log debug message

        val aCookieObj = aCookieData.a3CookieHttpCookie
        val logMessage = "Get ACookie for current account, ACookie: ${aCookieObj.toString()}"
        Log.d(
            YahooAxidHelper.tag,
            logMessage
        )

    }
}
