package com.quatador.mobile.privacy

/**
 * Lambda that handles the final generic link preparation step.
 *
 * If initialization was successful, shows the privacy widget described by the link.
 * Otherwise stores the account's guid and initializes the CMP delegate, continuing
 * with [PrepareDashboardLambda].
 *
 * @property request the [PrivacyRequest] that initiated the display.
 * @property privacyLink the [PrivacyLinkItem] holding the widget id and layer.
 */
class PrepareFinalGenericLinkLambda(
    private val request: PrivacyRequest,
    private val privacyLink: PrivacyLinkItem,
) : (Boolean) -> Unit {
    override fun invoke(initResult: Boolean) {
        if (initResult) {
            val widgetId = privacyLink.didomiWidgetId
            val widgetLayer = privacyLink.didomiWidgetLayer
            PrivacyUtils.logDebug(
                "privacy-delegate",
                "Show Privacy Widget: widgetId = $widgetId, widgetLayer = $widgetLayer",
            )
            val account = request.account
            val callback = CmpDelegateAdapterShowPrivacyWidget(request)
            // The guid is read before the config check, and it is read for the account as it is
            // now.
            val guid = AccountUtils.getGuid(account)
            val config = CmpClient.getCmpConfig(PrivacyDelegate.appContext, account, false)
            if (config != null) {
                // The show-widget event is logged only when a config exists, so a null config
                // produces the failure callback without this event.
                val eventLogger = com.datadog.trace.logger.c(24)
                eventLogger.b = account
                eventLogger.D(PrivacyDelegate.appContext, "privacy_didomi_show_widget")
                val accountEnabled = PrivacyDelegate.matchesStoredUser(account)
                DidomiManager.didomiExecutor.execute(
                    PrivacyTask2(
                        guid,
                        widgetId,
                        widgetLayer,
                        SynchronizedJsonStore(config),
                        callback,
                        accountEnabled,
                    )
                )
            } else {
                // With no config the callback gets an error right away, so the caller is always
                // answered.
                callback(IllegalStateException("CMP Config is null"))
            }
        } else {
            // The guid is stored before the delegate is initialized again; the retry goes on to
            // the plain dashboard, not to this widget.
            AccountUtils.registerAccount(request.account)

            PrivacyDelegate.useCmpDelegate(
                request.context,
                request.account,
                false,
                PrepareDashboardLambda(request).asCmpCallback(),
            )
        }
    }
}
