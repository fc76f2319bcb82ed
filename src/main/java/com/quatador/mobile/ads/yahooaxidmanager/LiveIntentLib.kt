package com.quatador.mobile.ads.yahooaxidmanager

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The LiveIntent client's entry points: the dispatcher requests run on, and a request for a config. */
object LiveIntentLib {
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    fun create(config: SiteConfig): LiveIntentClient = LiveIntentClient(config)
}
