/*
 * Lazily creates three shared executors: two single-threaded ones that run tasks in submission
 * order, and a fixed pool of five threads.
 */
package com.evnolin.mobile.acookieprovider

import java.util.concurrent.Executors

internal object ACookieThreadManager {

    internal val aCookieThreadExecutor by lazy {
        Executors.newSingleThreadExecutor()
    }

    internal val listenerThreadExecutor by lazy {
        Executors.newSingleThreadExecutor()
    }

    @Suppress("MagicNumber")
    internal val callbackThreadsExecutor by lazy {
        Executors.newFixedThreadPool(5)
    }

}
