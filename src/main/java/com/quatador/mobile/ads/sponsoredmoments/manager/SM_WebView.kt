package com.quatador.mobile.ads.sponsoredmoments.manager

/**
 * The static ads initialization state of the SM SDK's ad web views (its caller: the
 * manager's first setup resets it on the main thread). [staticAdsInitialized] is whether the web
 * views' static ads were initialized.
 */
object SM_WebView {
    @JvmStatic
    @Volatile
    var staticAdsInitialized = false

    @JvmStatic
    fun resetStaticAdsInitialization() {
        staticAdsInitialized = false
    }
}
