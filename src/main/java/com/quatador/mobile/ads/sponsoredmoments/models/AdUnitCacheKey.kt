/*
 * Builds composite keys for ad requests and checks whether a request key fits an ad's config key.
 * The create method fills in request defaults: not prefetched, priority -1, not sponsored and an
 * empty source tag. It also adds a site id and a Taboola page type taken from the shared
 * components instance. The matches method then compares key fields, loosening some checks.
 */
package com.quatador.mobile.ads.sponsoredmoments.models

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents

/**
 * Composite cache key for ad placement and selection.
 */
data class AdUnitCacheKey(
    val adUnitName: String,
    val prefetched: Boolean?,
    val priority: Int?,
    val sponsored: Boolean,
    val sourceTag: String?,
    val userId: String?,
    val taboolaId: String?,
    val requestId: String?
) {

    /** Match this request cache key against an ad given its config key. */
    fun matches(adConfigKey: AdUnitCacheKey): Boolean {
        val adManager = SponsoredMomentsComponents.instance.adManager

        val adNameMatch = this.adUnitName == adConfigKey.adUnitName
        val sponsored = this.sponsored == adConfigKey.sponsored
        // GAM and Taboola native units ignore the prefetched flag. The unit kind is judged from
        // the config key's name, not this key's.
        val prefetchedMatch = if (adManager.isGamAdUnit(adConfigKey.adUnitName)) {
            true
        } else if (adManager.isTaboolaNativeUnit(adConfigKey.adUnitName)) {
            true
        } else {
            prefetched == adConfigKey.prefetched
        }

        // A priority of -1 on either side matches any priority
        val priorityMatch =
            if (this.priority == -1 || adConfigKey.priority == -1) true else this.priority == adConfigKey.priority
        val sourceIdMatch = sourceTag == adConfigKey.sourceTag
        // Two null ids compare equal, so a key created without a request id matches only configs
        // whose id is also null.
        val requestIdMatch = requestId == adConfigKey.requestId

        return adNameMatch && sponsored && prefetchedMatch && priorityMatch && sourceIdMatch && requestIdMatch
    }

    /**
     * Nulls are written as the text null. For example, unit "a" with no site id and no request id
     * gives "a___false_-1_false__null".
     */
    override fun toString(): String = listOf(
        adUnitName,
        userId,
        taboolaId,
        sponsored.toString(),
        priority,
        prefetched,
        sourceTag,
        requestId
    ).joinToString("_")

    companion object {
        /** Create a request cache key for the given ad and optional request id. */
        @JvmStatic
        fun create(adUnitName: String, requestId: String?): AdUnitCacheKey {
            // An empty id becomes null, so it behaves exactly like no id.
            val rid = requestId?.takeIf { it.isNotEmpty() }
            val prefetched = false
            // A priority of -1 lets this key match a config of any priority.
            val priority = -1
            val sponsored = false
            val sourceTag = ""
            val instance = SponsoredMomentsComponents.instance
            val adManager = instance.adManager
            val taboolaPlacementId = if (adManager.isTaboolaAdUnit(adUnitName) && adManager.isConfigured) {
                adManager.config?.adUnitConfigs?.get(adUnitName)?.taboolaConfig
                ""
            } else {
                ""
            }

            val collectionHelper = instance.adMetaParser
            val userId = adManager.siteId ?: ""
            val taboolaId = collectionHelper.I(adUnitName)?.taboola?.pageType ?: ""

            return AdUnitCacheKey(
                adUnitName = adUnitName,
                prefetched = prefetched,
                priority = priority,
                sponsored = sponsored,
                sourceTag = sourceTag,
                userId = userId,
                taboolaId = taboolaId,
                requestId = rid
            )
        }
    }
}
