package com.quatador.mobile.ads.yahooaxidmanager.model

import kotlinx.serialization.Serializable

/** The cached axids of one guid, one entry per network. */
@Serializable
class AxidMap {
    var gam: AxidEntry? = null
    var taboola: AxidEntry? = null
    var dv360: AxidEntry? = null
    var ydsp: AxidEntry? = null
}
