package com.yahoo.ynews.nativeauth

import expo.modules.kotlin.Promise

/**
 * A two-value result callback: the Expo ads bridge's `waitForAuth`
 * hands it the GAM axid and the PPID, its refresh timeout a success flag and a message, and the
 * NativeAuth functions make one that settles their promise ([ResultCallback] below).
 */
typealias ResultCallback = (Any?, Any?) -> Unit

/**
 * Resolves [promise] with a token result: mode 0 the access token, mode 1 the cookies (a list of
 * `{name, value}`), each with `invalid`, true when the account has to sign in again.
 */
fun ResultCallback(promise: Promise, mode: Int): ResultCallback = { value, invalid ->
    promise.resolve(mapOf((if (mode == 0) "accessToken" else "cookies") to value, "invalid" to invalid))
}
