package com.quatador.mobile.privacy

/**
 * Passes a link URL from the banner to the link handler and logs any failure.
 */
internal class BannerUrlHandler(
    private val linkHandler: BannerLinkHandler,
) : (String) -> Unit {

    override fun invoke(url: String) {
        try {
            // Any Throwable from the handler is caught and logged rather than rethrown, so a bad
            // link never takes down the banner's caller.
            linkHandler.handleLink(url)
        } catch (e: Throwable) {
            PrivacyUtils.logError(
                "privacy-banner",
                "BannerLinkHandler: could not handle $url",
                Exception(e),
            )
        }
    }

}
