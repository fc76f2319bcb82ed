/*
 * Builds a Cookie header value from the cookie store of the B-cookie provider, keeping only
 * cookies whose domain contains "portal.example". getCookieHeader first gathers the matching
 * cookies under a three-second limit and then joins them into one string. Any exception, including
 * the timeout, is logged and treated as no cookies, so the header becomes the empty string.
 */
package com.valsatec.article.ui.utils

import android.content.Context
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.net.HttpCookie
import kotlinx.coroutines.withTimeout

internal object CookieUtils {

    suspend fun getCookieHeader(context: Context): String = buildCookieHeader(getCookies(context))

    private suspend fun getCookies(context: Context): List<HttpCookie> {
        return try {
            withTimeout(3000L) {
                val cookieManager = BCookieProviderFactory.getInstance(context).cookieData
                val cookiesFromStore = cookieManager.cookieStore.cookies
                val cookies = arrayListOf<HttpCookie>()
                cookiesFromStore.forEach {
                    // This is a substring test, so "a.portal.example.com" also matches.
                    if (it.domain.contains("portal.example")) {
                        cookies.add(it)
                    }
                }
                cookies
            }
        } catch (e: Exception) {
            YCrashManager.logHandledException(e)
            emptyList()
        }
    }

    /**
     * Each cookie becomes name=value followed by a semicolon, with no spaces. For example, cookies
     * A=1 and B=2 give "A=1;B=2;", and a null or empty list gives "".
     */
    private fun buildCookieHeader(cookies: List<HttpCookie>?): String {
        val cookieHeader = StringBuilder()
        cookies?.forEach {
            cookieHeader.append(it.name)
            cookieHeader.append("=")
            cookieHeader.append(it.value)
            cookieHeader.append(";")
        }
        return cookieHeader.toString()
    }
}
