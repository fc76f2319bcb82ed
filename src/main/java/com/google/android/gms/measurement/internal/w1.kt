package com.google.android.gms.measurement.internal

import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.facebook.imagepipeline.core.BCookieRefresh
import com.yahoo.data.bcookieprovider.PageListener
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl

/**
 * A shrunk dispatch Runnable in a library package that also serves as shared state for the
 * callbacks of a multi-step job ([b] to [f]); [a] picks the work. Kind 4 is the B-cookie
 * provider's cookie fetch: [b] the provider, [d] the page listener to tell, [e] the refresh
 * record that the fetch fills, [f] the task that merges it into the provider's data.
 */
class w1(
    @JvmField var b: Any?,
    @JvmField var d: Any?,
    @JvmField var c: Any?,
    @JvmField var e: Any?,
    @JvmField var f: Any?,
    @JvmField val a: Int
) : Runnable {
    override fun run() {
        when (a) {
            4 -> (b as BCookieProviderImpl).fetchCookies(d as PageListener?, e as BCookieRefresh, f as Runnable)
            // NativeIdentityModule's identity-cookie fetch: the A-cookie provider switches to the
            // account [d] (the device's when blank), the B-cookie provider takes in its cookies,
            // then [f] settles. [c], the access token, is for the sign-in service, not rebuilt.
            3 -> {
                val callback = f as (Throwable?) -> Unit
                val error = runCatching {
                    val provider = b as BCookieProviderImpl
                    ACookieProvider.getInstance(provider.context).switchAccount(d as String)
                    provider.onACookiesChanged()
                }.exceptionOrNull()
                callback(error)
            }
        }
    }
}
