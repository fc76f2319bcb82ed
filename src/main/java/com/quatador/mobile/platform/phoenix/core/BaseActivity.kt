package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

/** Base of the QR sign-in screens. */
open class BaseActivity : AppCompatActivity() {

    /**
     * Opens a scanned sign-in URL (https only) in the QR web view and closes this screen; any
     * other text is dropped.
     */
    open fun processUrl(url: String) = processUrl(this, url)

    companion object {
        const val QR_URL_EXTRA = "com.quatador.mobile.platform.phoenix.core.QRWebviewActivity.qrarurl"

        /** [processUrl] for any QR screen (the scanner's detections). */
        @JvmStatic
        fun processUrl(activity: Activity, url: String) {
            if ("https" == Uri.parse(url).scheme) {
                activity.startActivity(Intent(activity, QRWebviewActivity::class.java).putExtra(QR_URL_EXTRA, url))
            } else {
                Analytics.getInstance().track("phnx_qr_invalid_url", null)
            }
            activity.finish()
        }
    }
}
