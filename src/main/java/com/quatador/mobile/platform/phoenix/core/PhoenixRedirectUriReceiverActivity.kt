package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent

/**
 * Hands the redirect intent on unchanged.
 */
class PhoenixRedirectUriReceiverActivity : BaseRedirectActivity() {
    override fun processIntent(intent: Intent?): Intent? {
        return intent
    }

    companion object {
        /**
         * Result code returned when the flow is canceled.
         */
        const val resultCanceled = Activity.RESULT_CANCELED
    }
}
