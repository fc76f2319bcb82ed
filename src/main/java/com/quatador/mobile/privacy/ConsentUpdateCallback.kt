package com.quatador.mobile.privacy

/** Told the outcome of an inline consent update. */
interface ConsentUpdateCallback {
    fun onSuccess()

    fun onFailure(error: Exception)
}

/** The name the inline consent lambdas give [ConsentUpdateCallback]. */
typealias ConsentCallback = ConsentUpdateCallback
