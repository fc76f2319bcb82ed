package com.quatador.mobile.ads.sponsoredmoments.utils

import com.quatador.mobile.ads.yahooaxidmanager.UssRequestSender

/**
 * Request helpers under the name the GAM loader reads: [cookieData] is the current account's A1,
 * A3 and A1S cookie header (empty without an account cookie), which the Prebid requests send after
 * the axids.
 */
object ThemeUtils {
    val cookieData: String
        get() = UssRequestSender.cookieHeader()
}
