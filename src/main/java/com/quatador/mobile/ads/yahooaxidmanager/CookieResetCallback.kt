package com.quatador.mobile.ads.yahooaxidmanager

import com.evnolin.mobile.acookieprovider.CookieLoadListener

/**
 * Takes the current account's cookie once the cookie provider's caches are reset on an account
 * change; it is kept like any other loaded cookie ([ACookieListener]).
 */
class CookieResetCallback : CookieLoadListener by ACookieListener
