package com.yahoo.data.bcookieprovider

import android.content.Context
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl
import java.util.Properties

/** The process's B-cookie provider ([BCookieProviderFactory]) as the feedback library calls it. */
class BCookieDataProvider private constructor(private val provider: BCookieProviderImpl) {
    /** The B cookie's data as the provider holds it now. */
    fun getCookieData(): BCookieData? = provider.cookieData

    companion object {
        @JvmStatic
        fun create(context: Context, properties: Properties): BCookieDataProvider =
            BCookieDataProvider(BCookieProviderFactory.get(context, properties))
    }
}
