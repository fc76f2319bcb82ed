/*
 * On each resume, logs a scanner analytics event and passes the launching intent's URI, if any, to
 * processUrl as a string.
 */
package com.quatador.mobile.platform.phoenix.core

class QRExternalLinkActivity : BaseActivity() {

    public override fun onResume() {
        super.onResume()
        Analytics.getInstance().track(
            "phnx_qr_external_scanner", null
        )
        intent.data?.let { uri ->
            val url = uri.toString()
            processUrl(url)
        }
    }
}
