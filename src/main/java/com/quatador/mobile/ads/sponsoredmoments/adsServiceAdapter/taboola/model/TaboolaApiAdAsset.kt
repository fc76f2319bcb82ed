package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a response that leaves any key out still
 * decodes.
 */
@Serializable
data class TaboolaApiAdAsset(
    val type: String? = null,
    val thumbnail: ArrayList<TaboolaApiThumbnail>? = null,
    val tat: String? = null,
    val tblci: String? = null,
    val description: String? = null,
    val name: String? = null,
    val created: String? = null,
    val branding: String? = null,
    val duration: Int? = null,
    val ctaText: String? = null,
    val views: Int? = null,
    val iconUrl: String? = null,
    val campaignSignals: TaboolaCampaignSignals? = null,
    val excludeItemUrl: String? = null,
    val id: String? = null,
    val origin: String? = null,
    val url: String? = null,
    val beacons: List<TaboolaApiBeacon>? = null
)
