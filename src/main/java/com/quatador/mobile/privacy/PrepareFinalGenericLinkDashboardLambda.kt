package com.quatador.mobile.privacy

/**
 * Lambda that handles the final generic link preparation step for the dashboard.
 *
 * If initialization was successful, shows the privacy dashboard for the link's view.
 * Otherwise the request and link are handed to [PrivacyApiClient.startRequest].
 *
 * @property request the [PrivacyRequest] that initiated the dashboard display.
 * @property privacyLink the [PrivacyLinkItem] holding the dashboard view.
 */
class PrepareFinalGenericLinkDashboardLambda(
    private val request: PrivacyRequest,
    private val privacyLink: PrivacyLinkItem
) : (Boolean) -> Unit {
    override fun invoke(initResult: Boolean) {
        if (initResult) {
            // The link's view picks the tab; if it is null, the default tab is used just as in the
            // plain dashboard.
            val didomiView = privacyLink.didomiView
            PrivacyUtils.logDebug("privacy-delegate", "Show Privacy Dashboard")
            PrivacyDelegate.showDashboard(
                request.account,
                DidomiManager.mapViewToTab(didomiView),
                CmpDelegateAdapterShowPrivacyDashboard(request)
            )
        } else {
            // The link goes along with the request, so the API path can still honour the view it
            // names.
            PrivacyApiClient.startRequest(
                PrivacyApiClient.executorHolder.getExecutor(),
                request,
                privacyLink
            )
        }
    }
}
