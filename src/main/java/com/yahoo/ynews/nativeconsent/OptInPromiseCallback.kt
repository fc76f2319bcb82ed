package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.ConsentUpdateCallback
import expo.modules.kotlin.Promise

/** Settles a JavaScript promise with the outcome of an inline consent update. */
class OptInPromiseCallback(val promise: Promise) : ConsentUpdateCallback {
    override fun onSuccess() = promise.resolve(null)

    override fun onFailure(error: Exception) = promise.reject("E_OPT_IN", error.message, error)
}
