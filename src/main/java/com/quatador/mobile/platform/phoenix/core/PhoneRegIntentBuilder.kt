package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts the phone registration page ([RegisterPhoneAccountActivity]): the server's page of the
 * flow with the extras as query parameters; a "phone" extra is also the screen's number hint.
 */
class PhoneRegIntentBuilder : IntentBuilder() {
    override fun build(context: Context): Intent {
        val builder = Uri.parse(BaseWebActivity.getMobileExchangeUrl(context)).buildUpon()
        flowName?.let { builder.appendPath(it) }
        extras?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return Intent(context, RegisterPhoneAccountActivity::class.java)
            .putExtra("url", builder.build().toString())
            .putExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint", extras?.get("phone"))
    }
}
