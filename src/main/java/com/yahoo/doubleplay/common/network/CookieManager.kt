package com.yahoo.doubleplay.common.network

import android.content.Context
import android.net.Uri
import com.yahoo.android.yconfig.internal.utils.StringUtils
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import io.reactivex.rxjava3.core.Observable

/** The cookies that the app's B-cookie provider holds for a URL, as a Cookie header. */
class CookieManager(private val context: Context) {
    fun cookieHeader(url: Uri): Observable<String> = Observable.fromCallable {
        StringUtils.getCookieHeader(BCookieProviderFactory.getInstance(context).cookieData.cookieStore, url)
    }
}
