package com.quatador.mobile.ads.sponsoredmoments.utils;

import android.content.Context;

import com.quatador.mobile.ads.yahooaxidmanager.UssRequestSender;

/**
 * The cookie header that the ad feedback beacon sends: the current account's A1, A3 and A1S
 * cookies, as the SDK's other requests send them (empty without an account cookie). The cookies
 * come from the axid helper's cookie provider, so the context may be null.
 */
public final class CookieUtils {
    private CookieUtils() {}

    public static String getCookieHeader(Context context) {
        return UssRequestSender.Companion.cookieHeader();
    }
}
