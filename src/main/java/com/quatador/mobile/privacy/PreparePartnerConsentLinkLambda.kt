package com.quatador.mobile.privacy

/**
 * Lambda that prepares the partner consent explorer dashboard for display.
 *
 * If initializing was successful, shows the PCE dashboard on the purposes view.
 * Otherwise a [DashboardTask] for the request is handed to the [PrivacyApiClient].
 *
 * @property request the [PrivacyRequest] that initiated the PCE dashboard.
 */
class PreparePartnerConsentLinkLambda(
    private val request: PrivacyRequest
) : (Boolean) -> Unit {
    override fun invoke(initedCmp: Boolean) {
        if (initedCmp) {
            PrivacyUtils.logDebug("privacy-delegate", "Show PCE Dashboard")
            // The tab is always the purposes view, whatever the request asked for.
            PrivacyDelegate.showDashboard(
                request.account,
                DidomiManager.mapViewToTab("VIEW_PURPOSES"),
                CmpDelegateAdapterShowPartnerConsentsDashboard(request)
            )
        } else {
            // This is queued like the plain dashboard, but the 4 marks it as the partner consent
            // kind.
            val token = PrivacyApiClient.executorHolder.getExecutor()
            PrivacyApiClient.executorHolder.executeTask(
                RequestTask(
                    request,
                    token,
                    4
                )
            )
        }
    }
}
