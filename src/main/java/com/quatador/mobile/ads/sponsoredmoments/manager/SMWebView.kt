package com.quatador.mobile.ads.sponsoredmoments.manager

/**
 * The state that the SM SDK's ad web views share across ads (its caller: the manager's
 * first setup resets it on the main thread, so web views built after a new configuration start
 * from none). [configured] is whether a web view was set up under the current configuration.
 */
object SMWebView {
    @JvmStatic
    @Volatile
    var configured = false

    @JvmStatic
    fun resetForNewConfiguration() {
        configured = false
    }
}
