package com.quatador.mobile.ads.sponsoredmoments.fetcher

import com.quatador.mobile.ads.sponsoredmoments.display.client.AdsServiceRequest
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The placements' fetcher of SM ads (its callers: `SMAdPlacement`,
 * `AbstractBaseAdPlacement`, `SMAdPlacementConfig`, `AdsServiceRequest`). It keeps the ads of each
 * ad unit in queues (main, extra and reserve units; the ads service's answers go to the main queue
 * of their placement), hands the oldest ad to a placement that asks, and tells the placements that
 * wait on an ad unit when its ads arrived or its fetch failed. Loads go through [AdFetcher].
 */
class AdsFetcher {

    /** A placement that waits for ads of its ad unit. */
    interface AdFetchListener {
        /** The ad unit that the placement shows. */
        fun getAdUnitString(): String?

        /** New ads of the ad unit are queued. */
        fun onAdRefreshed()

        fun onAdError(code: Int, errorMessage: String?)
    }

    /**
     * The outcome of an ads service request for [adUnit]: its ads are queued and the ad unit's
     * placements told, or its failure reported.
     */
    class FetcherCallback(val adsFetcher: AdsFetcher, val adUnit: String) : AdsServiceRequest.ResponseCallback {
        var responseBody: AdResponse? = null
            private set

        fun onSuccess(body: AdResponse) {
            responseBody = body
            adsFetcher.handleResponse(body)
        }
    }

    val mainAdQueues = ConcurrentHashMap<String, Queue<SMAd>>()
    val extraAdQueues = ConcurrentHashMap<String, Queue<SMAd>>()
    val reserveAdQueues = ConcurrentHashMap<String, Queue<SMAd>>()

    /** Placements that wait for an ad of their ad unit. */
    val pendingPlacements: MutableList<AdFetchListener> = CopyOnWriteArrayList()

    /** Counts the fetches sent; a placement served from a main or extra queue records it as served. */
    var fetchMarker = 0
    var servedMarker = 0

    /** Set once a placement config carried article ad meta. */
    var hasArticleAdMeta = false

    /** The oldest queued ad of [adUnit] (main, then extra, then reserve queue), or null. */
    fun getAd(adUnit: String?, listener: AdsFetcherListener?): SMAd? {
        if (adUnit.isNullOrEmpty()) return null
        return mainAdQueues[adUnit]?.poll() ?: extraAdQueues[adUnit]?.poll() ?: reserveAdQueues[adUnit]?.poll()
    }

    fun getSMAd(adUnit: String): SMAd? = getAd(adUnit, null)

    /** An ad of [adUnit]: a queued one, else one loaded now; throws when none could be had. */
    fun fetchSMAd(adUnit: String): SMAd {
        getAd(adUnit, null)?.let { return it }
        fetchMarker++
        AdFetcher.getInstance().fetch(adUnit, null)
        return getAd(adUnit, null) ?: (AdFetcher.getInstance().takeAd(adUnit, null) as? SMAd)
            ?: throw IllegalStateException("no ad for $adUnit")
    }

    /** Queues the ads of the service's answer under their placement's name and tells its placements. */
    fun handleResponse(response: AdResponse?) {
        for (placement in response?.placements.orEmpty()) {
            val adUnit = placement.name ?: continue
            val queue = mainAdQueues.getOrPut(adUnit) { ConcurrentLinkedQueue() }
            for (offer in placement.offers.orEmpty()) {
                for (content in offer.content.orEmpty()) {
                    queue.add(SMAd().apply {
                        adUnitString = adUnit
                        adId = content.id
                        title = content.title
                        headline = content.title
                        adSummary = content.summary
                        sponsor = content.sponsoredByLabel
                        callToAction = content.callToAction
                        clickUrl = content.clickUrl
                        imageUrl = content.image?.url
                        imageWidth = content.image?.width ?: 0
                        imageHeight = content.image?.height ?: 0
                        feedbackBeaconUrl = content.beacon
                        feedbackAdId = content.id
                        feedbackAdUnitId = adUnit
                    })
                }
            }
            if (queue.isNotEmpty()) {
                for (listener in pendingPlacements) {
                    if (listener.getAdUnitString() == adUnit) {
                        pendingPlacements.remove(listener)
                        listener.onAdRefreshed()
                    }
                }
            }
        }
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance: AdsFetcher by lazy { AdsFetcher() }

        @JvmStatic
        fun getInstance(): AdsFetcher = instance

        /** The placement waits for an ad of [adUnit], and one is loaded for it. */
        @JvmStatic
        fun fetchAds(placement: AdFetchListener, adUnit: String?, listener: AdsFetcherListener?) {
            if (adUnit.isNullOrEmpty()) return
            if (!instance.pendingPlacements.contains(placement)) instance.pendingPlacements.add(placement)
            instance.fetchMarker++
            AdFetcher.getInstance().fetch(adUnit, null)
        }

        /** Loads [count] ads of [adUnit] ahead of need. */
        @JvmStatic
        fun prefetchAds(adUnit: String?, count: Int, config: AdFetchConfig?, listener: AdsFetcherListener?) {
            if (adUnit.isNullOrEmpty()) return
            repeat(count) { AdFetcher.getInstance().fetch(adUnit, config) }
        }

        /** Tells the placements waiting on the ad units of [response] (all of them without one) of a failure. */
        @JvmStatic
        fun notifyFailure(adsFetcher: AdsFetcher, errorCode: Int, response: AdResponse?) {
            val adUnits = response?.placements?.mapNotNull { it.name }
            for (listener in adsFetcher.pendingPlacements) {
                if (adUnits.isNullOrEmpty() || listener.getAdUnitString() in adUnits) {
                    adsFetcher.pendingPlacements.remove(listener)
                    listener.onAdError(errorCode, "ads service error $errorCode")
                }
            }
        }
    }
}
