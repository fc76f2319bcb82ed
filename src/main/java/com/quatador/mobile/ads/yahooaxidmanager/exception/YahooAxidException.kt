package com.quatador.mobile.ads.yahooaxidmanager.exception

/** A failure of the ad identity manager, reported with a message or around its cause. */
class YahooAxidException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
