/*
 * Reads the yahoo.com cookies from the ACookie provider and returns the A1 cookie, plus the A3
 * cookie when one exists. The provider work runs on the IO dispatcher inside a three-second
 * timeout. Any exception, including the timeout, is reported to the crash manager and yields an
 * empty list.
 */
package com.valsatec.article.core.utils

import android.content.Context
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import java.net.HttpCookie

/**
 * Utility class to read cookies from ACookie
 */
object CookieUtils {

    /**
     * Get cookies from ACookie
     * Timeout = 3 secs
     * @param context
     */
    suspend fun getCookies(context: Context): List<HttpCookie> {
        return try {
            // The blocking work runs on an IO thread and is awaited, so the timeout can end the wait.
            val cookies = withTimeout(3_000) {
                CoroutineScope(Dispatchers.IO).async {
                ArrayList<HttpCookie>().apply {
                    val acookieProvider = ACookieProvider.getInstance(context)
                    // A missing provider yields an empty list rather than an error.
                    if (acookieProvider != null) {
                        // Locking on the provider instance keeps this read-then-load sequence from
                        // interleaving with other code that synchronizes on the same object.
                        synchronized(acookieProvider) {
                            var cookie =
                                acookieProvider.getCookieData("yahoo.com")
                            // Cached cookie data is tried first, and it is loaded through the
                            // provider's cookie request only when none is cached.
                            if (cookie == null) {
                                cookie = acookieProvider.loadCookieData(
                                    acookieProvider.cookieRequest,
                                    "yahoo.com"
                                )
                            }
                            cookie?.let {
                                add(cookie.a1Cookie)
                                val a3Cookie = cookie.a3Cookie
                                // The A3 cookie can be null, so it is added only when present.
                                a3Cookie?.let { add(a3Cookie) }
                            }
                        }
                    }
                }
                }.await()
            }
            cookies
        } catch (exc: Exception) {
            YCrashManager.logHandledException(exc)
            emptyList()
        }
    }
}
