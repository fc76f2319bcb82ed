package com.quatador.mobile.ads.sponsoredmoments.config

/**
 * Builds the AdConfig that SMAdManager is set up with: the given ad unit is the default one, and
 * the ad unit counts and configs are copied in, and the account's publisher is the config's
 * Taboola publisher name. The other account and mode settings stay with the builder, as nothing
 * reads them from the config.
 */
class ManagerConfigBuilder(private val defaultAdUnit: String) {
    var guidRestrictionEnabled = false
    var extendedModeEnabled = false
    var accountKey: String? = null
    var accountName: String? = null
    var accountPublisher: String? = null
    var adUnitCounts: HashMap<String, Int> = HashMap()
    var adUnitConfigs: HashMap<String, AdUnitConfig> = HashMap()

    fun build(): AdConfig =
        AdConfig().also {
            it.defaultAdUnit = defaultAdUnit
            it.adUnitCounts.putAll(adUnitCounts)
            it.adUnitConfigs.putAll(adUnitConfigs)
            it.publisherName = accountPublisher
        }
}
