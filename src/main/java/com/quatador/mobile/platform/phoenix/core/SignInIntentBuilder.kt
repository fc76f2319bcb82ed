package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent

/** Builds the intent that starts sign-in ([AuthActivity]) with the caller's query parameters and login hint. */
open class SignInIntentBuilder {
    @JvmField
    var queryParams: HashMap<String, String>? = null

    @JvmField
    var loginHint: String? = null

    fun build(context: Context): Intent {
        val params = HashMap(queryParams ?: emptyMap())
        loginHint?.let { params["login_hint"] = it }
        return Intent(context, AuthActivity::class.java)
            .putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", params)
    }
}
