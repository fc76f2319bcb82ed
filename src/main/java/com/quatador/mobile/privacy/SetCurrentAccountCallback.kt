/*
 * Applies a consent answer for the owner's current account: consent sets it as the delegate's user
 * and refusal clears it. Either way, dmi_consent is recorded as true or false when analytics is
 * ready.
 */
package com.quatador.mobile.privacy

import com.quatador.mobile.analytics.AnalyticsKt.setProperty

internal class SetCurrentAccountCallback(private val owner: ConsentApi) : (Boolean) -> Unit {
    override fun invoke(consented: Boolean) {
        if (consented) {
            PrivacyDelegate.setUser(owner.currentAccount)
            // The property is set only when analytics is ready.
            if (com.quatador.mobile.analytics.AnalyticsKt.analyticsReady) {
                setProperty("dmi_consent", "true")
            }
        } else {
            PrivacyDelegate.clearUser(owner.currentAccount)
            if (com.quatador.mobile.analytics.AnalyticsKt.analyticsReady) {
                setProperty("dmi_consent", "false")
            }
        }
    }
}
