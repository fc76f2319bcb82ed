/*
 * Shows the QR scan instruction screen, stores false under show_qr_instruction_flow, and when the
 * close button is tapped opens AuthActivity and finishes.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.quatador.mobile.platform.phoenix.qrcore.R

class QRScanInfoActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scan_info)
        val closeQrInfoScreen: AppCompatImageView = findViewById(R.id.qr_scan_info_close_button) as AppCompatImageView
        // The flag is written as soon as the screen is created, before any tap, so leaving by back
        // still records it.
        AppLinkUtils.prefs.putBoolean(this,"show_qr_instruction_flow", false)
        closeQrInfoScreen.setOnClickListener {
            startActivity(Intent(this, AuthActivity::class.java))
            // Finishing after starting AuthActivity keeps this screen off the back stack.
            finish()
        }
    }

}
