/*
 * Invoking this function object calls teardown on its PrivacyBannerView.
 */
package com.quatador.mobile.privacy

internal class BannerTeardownAction(private val view: PrivacyBannerView) : () -> Unit {
    override fun invoke() {
        view.teardown()
    }
}
