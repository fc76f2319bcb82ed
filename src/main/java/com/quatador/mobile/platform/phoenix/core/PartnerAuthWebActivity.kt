/*
 * Shows the partner authorization page in a web view tagged "partner_auth_webview". The address
 * comes from the "extra_url" extra, or from "saved_url" after recreation. It is kept in url for
 * buildUrl, and the activity finishes at once when it is null or blank.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle
import androidx.annotation.VisibleForTesting

class PartnerAuthWebActivity : BaseWebActivity() {
    private var url: String? = ""

    @VisibleForTesting
    override fun buildUrl(): String {
        // A null url would give the text "null", but onCreate finishes in that case.
        return url.toString()
    }

    @VisibleForTesting
    override fun getWebViewTag(): String {
        return "partner_auth_webview"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the intent, so a recreated screen keeps the address it
        // was showing.
        url = if (savedInstanceState != null) {
            savedInstanceState.getString("saved_url")
        } else {
            intent.getStringExtra("extra_url")
        }
        if (url.isNullOrBlank()) {
            // super.onCreate still runs on this path, because Android requires every onCreate to
            // call it.
            super.onCreate(savedInstanceState)
            finish()
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("saved_url", url)
        super.onSaveInstanceState(outState)
    }
}
