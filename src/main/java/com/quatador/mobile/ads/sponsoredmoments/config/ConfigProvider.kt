/*
 * Describes a source of ad unit and placement configs whose load methods fill the maps its getters
 * return, ordered against other providers by priority.
 */
package com.quatador.mobile.ads.sponsoredmoments.config

import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfigList
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfigList
import java.util.concurrent.ConcurrentHashMap

interface ConfigProvider : Comparable<ConfigProvider> {

    fun getProviderName(): String

    fun getAdUnitPlacements(): ConcurrentHashMap<String, AdUnitConfig>

    fun getPlacements(): ConcurrentHashMap<String, AdPlacementConfig?>

    fun loadPlacementConfig() : AdPlacementConfigList?

    var priority: Int

    /**
     * Ascending order: priority 1 against priority 3 gives a negative result, so 1 sorts first.
     */
    fun comparePriority(other: ConfigProvider): Int {
        return this.priority.compareTo(other.priority)
    }

    fun loadAdUnitConfig(): AdUnitConfigList?

}
