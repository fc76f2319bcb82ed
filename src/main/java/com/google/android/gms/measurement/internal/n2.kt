package com.google.android.gms.measurement.internal

import com.yahoo.data.bcookieprovider.ResultCallback
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl

/**
 * A shrunk dispatch Runnable in a library package; [a] picks the work, [b] and [c] are its
 * target and argument. Kind 19 is the remote config's next mail request (Done). The B-cookie
 * provider's kinds: 23 registers a cookie listener, 24 tells
 * whether the current B cookie is valid, 27 takes in the A-cookie provider's new cookies.
 */
class n2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {
    override fun run() {
        when (a) {
            19 -> com.yahoo.android.yconfig.internal.ConfigManagerImpl.callMailFetchDone(
                (b as com.google.android.material.snackbar.e).a_6 as com.yahoo.android.yconfig.internal.ConfigManagerImpl, c as String?
            )
            23 -> (b as BCookieProviderImpl).addCookieListener(c as ResultCallback)
            24 -> (c as BooleanArray)[0] = (b as BCookieProviderImpl).hasValidCookie()
            27 -> (b as BCookieProviderImpl).onACookiesChanged()
        }
    }
}
