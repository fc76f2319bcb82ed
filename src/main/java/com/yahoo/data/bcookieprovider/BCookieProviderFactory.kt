package com.yahoo.data.bcookieprovider

import android.content.Context
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl
import java.util.Properties

/**
 * The process's one B-cookie provider, created on first use with the application context (and
 * the properties of the first caller that gives any).
 */
object BCookieProviderFactory {
    @Volatile
    private var provider: BCookieProviderImpl? = null

    @JvmStatic
    fun get(context: Context, properties: Properties?): BCookieProviderImpl =
        provider ?: synchronized(this) {
            provider ?: BCookieProviderImpl(context.applicationContext, properties ?: Properties())
                .also { provider = it }
        }

    @JvmStatic
    fun getInstance(context: Context): BCookieProviderImpl = get(context, null)

    @JvmStatic
    fun getProvider(context: Context): CookieEntry = get(context, null)
}
