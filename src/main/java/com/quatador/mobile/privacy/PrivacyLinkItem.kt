/*
 * Immutable value for one privacy link; elsewhere key is matched against dashboard, and url is
 * parsed as the dashboard address or rejected, when empty, before a request is queued.
 */
package com.quatador.mobile.privacy

data class PrivacyLinkItem(
    val key: String,
    val label: String,
    val subLabel: String?,
    val url: String,
    val iconUrl: String?,
    val requiresDeviceSession: Boolean,
    val requiresDeviceVerifier: Boolean,
    val didomiSupport: Boolean,
    val didomiView: String?,
    val didomiWidgetId: String?,
    val didomiWidgetLayer: String?
) {
    /**
     * Prints all eleven properties in declaration order.
     */
    override fun toString(): String =
        "PrivacyLinkItem(key=$key, label=$label, subLabel=$subLabel, url=$url, iconUrl=$iconUrl, requiresDeviceSession=$requiresDeviceSession, requiresDeviceVerifier=$requiresDeviceVerifier, didomiSupport=$didomiSupport, didomiView=$didomiView, didomiWidgetId=$didomiWidgetId, didomiWidgetLayer=$didomiWidgetLayer)"
}
