/*
 * Keeps a bounded buffer of native stream ads filled by a background loop that starts when the
 * repository is built. The loop fetches ads for the configured sections and pushes each unit into
 * a channel. Consumers either suspend on that channel (nextAd) or poll it (getNonBlockingAdUnit,
 * nextAdNonBlocking), and both paths turn units into AdItem2 items. Fetch failures raise a shared
 * counter that lengthens the loop's pause, and a returned fetch resets it.
 */
package com.yahoo.news.ads.repository

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit
import com.flurry.android.ymadlite.ad.YahooNativeAdManager
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.analytics.Config.EventType
import com.yahoo.doubleplay.ads.util.AdUtils
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.news.ads.model.AdItem2
import com.yahoo.news.ads.model.asFlurryAdStreamItem
import com.yahoo.news.common.util.FetchAdError
import com.yahoo.news.common.util.fetchNativeAd
import com.yahoo.news.common.util.fetchSMAd
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StreamAdsRepositoryImpl(
        private val context: Context?,
        private val tracker: TrackingManager,
        private val logger: Logger,
        private val yahooNativeAdManager: YahooNativeAdManager,
        featureFlags: NewsFeatureFlags) : AdsRepository {

    private val adUnitSections: ArrayList<String> = AdUtils.adUnitSections

    /**
     * Capacity comes from a feature flag; once the buffer is full, send suspends, so fetching
     * pauses until consumers drain ads.
     */
    private val adChannel: Channel<YahooNativeAdUnit> = Channel(featureFlags.streamAdsBufferSize.value.toInt())

    /**
     * Consecutive fetch failures, read by the loop's back-off; incremented on FetchAdError and
     * cleared in toAdUnits.
     */
    @VisibleForTesting
    internal val failureCount = AtomicInteger()

    init {
        // Any throwable escaping the loop is logged and ends fetching for good.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // With 3 failures the pause is 3000 ms; with 15 it is capped at 10000 ms; after a
                // returned fetch it is 0.
                while (true) {

                    // wait longer after each consecutive failure, up to 10 seconds
                    delay(min(failureCount.get(), 10) * 1000L)

                    // An empty list sends nothing, and the loop goes straight back to the delay.
                    val ads = fetchAds()
                    ads.forEach {
                        adChannel.send(it)
                    }
                }
            } catch (t: Throwable) {
                logger.logError(StreamAdsError(t))
            }
        }
    }

    private suspend fun fetchAds(): List<YahooNativeAdUnit> {
        try {
            return yahooNativeAdManager
                    .fetchNativeAd(YahooNativeAdManager.YahooNativeAdBuilder(context)
                            .setAdUnitSections(adUnitSections))
                    .toAdUnits()
        } catch (e: FetchAdError) {
            val code = e.code
            // Only FetchAdError is caught here; other exceptions reach the loop's catch.
            failureCount.incrementAndGet()
            reportFetchError(code)
        }
        return listOf<YahooNativeAdUnit>()
    }

    override suspend fun nextSMAd(adUnit: String): DataResult<SMAd> {
        return try {
            // Any exception becomes DataEmpty carrying the cause instead of propagating.
            DataResult.DataSuccess(AdsFetcher.getInstance().fetchSMAd(adUnit))
        } catch (e: Exception) {
            DataResult.DataEmpty(e)
        }
    }

    override suspend fun nextAd(): AdItem2 {
        return adChannel.receive().asFlurryAdStreamItem()
    }

    override fun getNonBlockingAdUnit(): YahooNativeAdUnit? {
        // tryReceive fails on an empty buffer, so this logs an error and returns null instead of
        // waiting.
        val ad = adChannel.tryReceive()
        return when {
            ad.isFailure -> {
                val error = Throwable("Fail to get a non-blocking stream ad ${ad.exceptionOrNull()}")
                logger.logError(error)
                null
            }

            else -> ad.getOrNull()
        }
    }

    override fun getCardAd(): SMAd? {
        return AdsFetcher.getInstance().getSMAd("cardAdUnit")
    }

    @VisibleForTesting
    private fun YahooNativeAd?.toAdUnits(): List<YahooNativeAdUnit> {
        // Reaching here means fetchNativeAd returned, so the back-off resets even if the result is
        // rejected below.
        failureCount.set(0)
        val yahooNativeAd = this
        if (yahooNativeAd == null) {
            reportFetchError(16777217)
            return listOf()
        }

        val adsMap = yahooNativeAd.adUnitsMap
        if (adsMap.isEmpty()) {
            reportFetchError(16777218)
            return listOf()
        }

        // Units follow adUnitSections order, and sections absent from the map are skipped:
        // sections [a,b] with map {b:[x], a:[y,z]} give [y,z,x].
        val adUnits = mutableListOf<List<YahooNativeAdUnit>>()
        adUnitSections.forEach { key ->
            adsMap[key]?.let {
                adUnits.add(it)
            }
        }
        return adUnits.asSequence()
                .flatMap(List<YahooNativeAdUnit>::asSequence)
                .toList()
    }

    private fun reportFetchError(errorCode: Int) {
        tracker.logEvent(EventType.STANDARD,
                "failure_ads_fetch",
                mapOf("error_code" to errorCode),
                false)
    }

    override fun nextAdNonBlocking(): AdItem2? {
        val unit = getNonBlockingAdUnit()
        return unit?.asFlurryAdStreamItem()
    }

}
