package com.quatador.mobile.privacy

/**
 * Lambda that prepares the privacy dashboard.
 *
 * If the CMP delegate is initialized, the dashboard is shown directly. Otherwise a
 * [DashboardTask] for the request is handed to the [PrivacyApiClient].
 *
 * @property request the [PrivacyRequest] that initiated the dashboard display.
 */
class PrepareDashboardLambda(
    private val request: PrivacyRequest
) : (Boolean) -> Unit {
    /**
     * Not initialized means the dashboard cannot be shown here; the request is queued instead, and
     * the trailing 1 selects the dashboard kind of task.
     */
    override fun invoke(initialized: Boolean) {
        if (!initialized) {
            val token = PrivacyApiClient.executorHolder.getExecutor()
            PrivacyApiClient.executorHolder.executeTask(
                RequestTask(
                    request,
                    token,
                    1
                )
            )
        } else {
            PrivacyUtils.logDebug("privacy-delegate", "Show Privacy Dashboard")
            // A null view maps to the default tab.
            PrivacyDelegate.showDashboard(
                request.account,
                DidomiManager.mapViewToTab(null),
                CmpDelegateAdapterShowPrivacyDashboard(request)
            )
        }
    }
}
