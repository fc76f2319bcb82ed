package com.google.android.gms.measurement.internal

import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey

/**
 * A kind class of the ads SDK in the package that the shrinker gave it.
 * Its static [g] is the placement key builder: the ad container, the metrics cache and the
 * Taboola loader key their history, cache and requests by the key it builds.
 */
class f0(@JvmField val kind: Int) {

    /**
     * Kind 11, the video analytics reporter's OM recorder: marks the parameter set as an Open
     * Measurement ad's event, with the order id of the [session]'s ad where one is known.
     */
    fun o(params: com.facebook.imagepipeline.cache.h, session: com.dratemex.mobile.client.android.analytics.VideoSession) {
        params.L(com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.OM, true)
        session.adOrderId?.let { params.L(com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager.Params.AD_ORDER_ID, it) }
    }

    companion object {
        /**
         * Builds the placement key of [adUnitName] ([kind] is the caller's shape; every value
         * that goes into the key is passed): the page that the ad is for is the key's request id
         * (none for an empty one), [variant] (prefetched, tablet or dark mode, as the caller keys
         * it) its prefetched flag and [stream] its sponsored flag; the key matches any priority.
         */
        @JvmStatic
        fun g(
            kind: Int,
            adUnitName: String?,
            pageUrl: String?,
            userId: String?,
            taboolaId: String?,
            sourceTag: String?,
            variant: Boolean,
            stream: Boolean
        ): AdUnitCacheKey = AdUnitCacheKey(
            adUnitName = adUnitName ?: "",
            prefetched = variant,
            priority = -1,
            sponsored = stream,
            sourceTag = sourceTag,
            userId = userId,
            taboolaId = taboolaId,
            requestId = pageUrl?.takeIf { it.isNotEmpty() }
        )
    }
}
