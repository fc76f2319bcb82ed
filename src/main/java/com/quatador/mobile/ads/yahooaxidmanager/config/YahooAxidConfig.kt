package com.quatador.mobile.ads.yahooaxidmanager.config

/**
 * The users (guids) whose axids a client wants and its listener per network: a listener given
 * enables its network. The flags record, per guid, that the listener has been told.
 */
class YahooAxidConfig(
    val gamListener: YahooAxidListener? = null,
    val taboolaListener: YahooAxidListener? = null,
    val guids: MutableList<String> = ArrayList()
) {
    val gamEnabled: Boolean
        get() = gamListener != null
    val taboolaEnabled: Boolean
        get() = taboolaListener != null
    val gamFlags = HashMap<String, Boolean>()
    val taboolaFlags = HashMap<String, Boolean>()
}
