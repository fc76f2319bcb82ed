/*
 * Holds the settings for one AXID request: which of four networks are enabled, the guids involved,
 * and per-network maps from guid to a Boolean that start out false. The primary constructor
 * enables one network for each non-null measurement source. The secondary constructor instead
 * reads the flags from a list of request modes and keeps the client. Flags and maps are public and
 * mutable, so later code reads and updates them directly.
 */
package com.quatador.mobile.ads.yahooaxidmanager.config

import com.google.android.material.snackbar.e
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode

class AxidRequestConfig(val guidList: ArrayList<String>,
                        val measurementSourceA: UpsCallback?,
                        val measurementSourceB: UpsCallback?,
                        val measurementSourceC: UpsCallback?,
                        val measurementSourceD: UpsCallback?) {
    var requestId: String? = null
    var tag: Any? = null

    //Network Params
    var gamEnabled = false
    var taboolaEnabled = false
    var dv360Enabled = false
    var ydspEnabled = false

    //Requested Configuration
    var networkList : List<YahooAxidRequestMode>? = null

    //Caches
    val gamCache = HashMap<String, Boolean>()
    val taboolaCache = HashMap<String, Boolean>()
    val dv360Cache = HashMap<String, Boolean>()
    val ydspCache = HashMap<String, Boolean>()
    val requestedCache = HashMap<String, Boolean>()

    var axidClient: e? = null

    /**
     * Each non-null source switches on exactly one flag and fills only its own map, so the four
     * checks are independent and their order does not matter.
     */
    init {
        if (measurementSourceA != null){
            gamEnabled = true
            initCacheEntries(gamCache)
        }
        if (measurementSourceB != null){
            taboolaEnabled = true
            initCacheEntries(taboolaCache)
        }
        if (measurementSourceC != null){
            dv360Enabled = true
            initCacheEntries(dv360Cache)
        }
        if (measurementSourceD != null){
            ydspEnabled = true
            initCacheEntries(ydspCache)
        }
    }

    /**
     * Maps every guid to false and overwrites any value already stored for it. Duplicate guids
     * collapse to one key, and an empty list leaves the map unchanged.
     */
    fun initCacheEntries(cache: HashMap<String, Boolean>){
        for (i in guidList) {
            cache[i] = false
        }
    }

    /**
     * The primary constructor runs first with four null sources, so init sets no flags and they
     * are set here. Example: [GAM, YDSP] enables only gam and ydsp, while any list containing ALL
     * enables all four.
     */
    constructor(axidClient: e, requestNetworks: ArrayList<YahooAxidRequestMode>) : this(ArrayList(), null, null, null, null) {
        gamEnabled = requestNetworks.contains(YahooAxidRequestMode.GAM) || requestNetworks.contains(YahooAxidRequestMode.ALL)
        taboolaEnabled = requestNetworks.contains(YahooAxidRequestMode.TABOOLA) || requestNetworks.contains(YahooAxidRequestMode.ALL)
        dv360Enabled = requestNetworks.contains(YahooAxidRequestMode.DV360) || requestNetworks.contains(YahooAxidRequestMode.ALL)
        ydspEnabled = requestNetworks.contains(YahooAxidRequestMode.YDSP) || requestNetworks.contains(YahooAxidRequestMode.ALL)

        this.axidClient = axidClient

        // guidList is the empty list passed to the primary constructor above, so requestedCache
        // starts empty on this path.
        initCacheEntries(requestedCache)
    }
}
