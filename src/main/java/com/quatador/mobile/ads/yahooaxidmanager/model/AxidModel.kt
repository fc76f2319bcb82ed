package com.quatador.mobile.ads.yahooaxidmanager.model

/** The axids cached for one A3 cookie, per network. */
class AxidModel {
    var gamAxid: String? = null
    var taboolaAxid: String? = null
}
