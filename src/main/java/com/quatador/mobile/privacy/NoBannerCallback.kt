/*
 * Signals that there is no banner by calling the wrapped callback with null.
 */
package com.quatador.mobile.privacy

private class NoBannerCallback(
    private val callback: (PrivacyBannerView?) -> Unit
) : () -> Unit {

    override fun invoke() {
        callback(null)
    }
}
