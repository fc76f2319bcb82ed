package com.facebook.imagepipeline.cache

import com.quatador.mobile.ads.yahooaxidmanager.event.AxidEvent
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import io.opentelemetry.api.logs.Severity

/**
 * The axid cache's hit event (used by AxidCache, beside its miss event AxidCacheEvent kind 0):
 * only a hash of the guid goes into params.
 */
class AxidCacheHitEvent(guid: String) : AxidEvent {
    private val params = hashMapOf("hashed_guid" to AxidUtils.hash(guid))

    override fun getName(): String = "axid_cache_hit"

    override fun getSeverity(): Severity = Severity.INFO

    override fun getParams(): HashMap<String, String> = params
}
