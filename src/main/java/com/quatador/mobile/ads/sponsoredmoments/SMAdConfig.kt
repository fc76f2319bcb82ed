package com.quatador.mobile.ads.sponsoredmoments

/**
 * The ads SDK's remote config entry as the GAM loader names it: [ensureInitialized] makes sure
 * the config loader holds the app's remote config (once it has the app's context) before a
 * domain value is read from it.
 */
object SMAdConfig {
    @JvmStatic
    fun ensureInitialized() {
        val loader = SponsoredMomentsComponents.instance.adConfig
        val context = loader.appContext ?: return
        if (loader.yconfig == null) {
            loader.initAdConfig(context, null)
        }
    }
}
