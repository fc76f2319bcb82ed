package com.dratemex.mobile.client.android.videoconfig

import expo.modules.kotlin.Promise

/**
 * Settles a module's promise when a cookie job ends (used by `NativeIdentityModule`'s
 * identity-cookie fetch, kind 1): resolved with null, or rejected with
 * the job's error.
 */
class PromiseCallback(private val promise: Promise, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error == null) promise.resolve(null) else promise.reject("ERR_IDENTITY_COOKIES", error.message, error)
    }
}
