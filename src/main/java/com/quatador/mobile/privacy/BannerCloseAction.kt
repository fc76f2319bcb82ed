/*
 * Logs privacy_banner_close once: the handler's dismissed flag is set before logging, so later
 * calls return early.
 */
package com.quatador.mobile.privacy

/**
 * Logs the banner close event once.
 */
internal class BannerCloseAction(
    private val linkHandler: BannerLinkHandler,
) : () -> Unit {

    override fun invoke() {
        if (linkHandler.dismissed) return
        linkHandler.dismissed = true
        linkHandler.logLinkEvent("privacy_banner_close", null)
    }
}
