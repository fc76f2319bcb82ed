/*
 * Web activity locked to portrait that loads the URL from its qrarurl intent extra. It uses the
 * full webview layout on Android 8.0 and 8.1 and the partial layout on every other version.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.quatador.mobile.platform.phoenix.qrcore.R

class QRWebviewActivity : BaseWebActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is set before super.onCreate, so it is in place before the base class
        // sets up the content.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    override fun getWebViewTag(): String {
        return "QRWebviewActivity"
    }

    override fun setupContentView() {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
            setContentView(R.layout.activity_qr_full_webview)
        } else {
            setContentView(R.layout.activity_qr_partial_webview)
        }
    }

    /**
     * Returns null when the extra is absent.
     */
    override fun buildUrl(): String? = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.QRWebviewActivity.qrarurl")
}
