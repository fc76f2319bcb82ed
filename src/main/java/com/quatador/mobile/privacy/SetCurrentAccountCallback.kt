package com.quatador.mobile.privacy

import com.quatador.mobile.analytics.setProperty

/**
 * Applies the consent outcome to the owner's current account and mirrors it as the "dmi_consent"
 * analytics property.
 */
internal class SetCurrentAccountCallback(private val owner: ConsentApi) : (Boolean) -> Unit {
    override fun invoke(consented: Boolean) {
        if (consented) {
            setUser(owner.currentAccount)
            // The property is set only when a measurement logger is present.
            if (MeasurementLogger != null) {
                setProperty("dmi_consent", "true")
            }
        } else {
            clearUser(owner.currentAccount)
            if (MeasurementLogger != null) {
                setProperty("dmi_consent", "false")
            }
        }
    }
}
