package com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.impl.data.AdData
import com.google.ads.interactivemedia.v3.impl.zzh
import com.google.ads.interactivemedia.v3.impl.zzi
import com.google.ads.interactivemedia.v3.impl.zzo
import com.google.android.exoplayer2.audio.d
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemIterable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdReturnCode
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdTakenValue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreak
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import java.util.concurrent.TimeUnit

/**
 * SapiAdsDelegate is the implementation of [AdsDelegate]. It will update
 * [SapiBreakItem] with the IMA ad info.
 */
class SapiAdsDelegate : AdsDelegate {

    // Taken from the shared processor when the delegate is created
    @JvmField
    val localBatsEventProcessor: d = batsEventProcessor

    override fun handleAdBreak(mediaItem: MediaItem<*, *, *, *, *, *>, adEvent: AdEvent) {
        val item = mediaItem as SapiMediaItem
        val event = adEvent as zzi

        val eventType = event.a

        when {
            (eventType == AdEvent.AdEventType.LOADED || eventType == AdEvent.AdEventType.RESUMED) &&
                    event.b != null -> {
                event.b?.let { data ->
                    val ad = data.a

                    // An ad whose id already matches a break item is not added again, so a RESUMED
                    // event after LOADED for the same ad creates no duplicate.
                    val wrapperOrLinearAd: Boolean = BreakItemIterable(item)
                        .any {
                            it.id == data.a.adId()
                        }

                    if (!wrapperOrLinearAd) {
                        val podInfo = zzo(ad.adPodInfo())
                        var sapiBreak: SapiBreak
                        // A pod index outside item.breaks falls back to a fresh empty break
                        // instead of throwing. For example index -1 or 3 with 3 breaks gets a new
                        // break.
                        if (podInfo.a() < 0 || podInfo.a() >= item.breaks.size) {

                            sapiBreak = SapiBreak.createBuilder().build() as SapiBreak
                        } else {

                            sapiBreak = item.breaks[podInfo.a()] as SapiBreak
                        }

                        val sapiBreakItem = SapiBreakItem.Builder()

                        with(sapiBreakItem) {
                            id = ad.adId()
                            // A missing duration becomes 0.0, so the item is built with 0F rather
                            // than failing.
                            duration = (ad.duration() ?: 0.0).toFloat()

                            customInfo = ad.getCustomProperties()
                        }

                        (sapiBreakItem.build() as SapiBreakItem)
                            .apply {
                                runtimeSapiBreakItemData.adTakenValue = AdTakenValue.TRY_TO_MONETIZE.value
                                runtimeSapiBreakItemData.adReturnCode = AdReturnCode.AD_RESPONSE.value
                                sapiBreak.items?.add(this)
                            }

                        // The break goes in at the pod index even when a fresh break was built for
                        // an out-of-range index, so addBreak must cope with that index.
                        item.addBreak(podInfo.a(), sapiBreak)
                    }
                }
            }

            // A LOG event with no ad data counts as a no-ad outcome and puts a placeholder break
            // at position 0.
            eventType == AdEvent.AdEventType.LOG && event.b == null -> {
                item.addBreak(0, createNoAdBreak(adEvent))
            }
        }
    }


    override fun handleNoAd(mediaItem: MediaItem<*, *, *, *, *, *>) {
        val sapiMediaItem = mediaItem as SapiMediaItem
        sapiMediaItem.addBreak(0, createNoAdBreak(null))
    }

    override fun handleImaVastTimeOut(mediaItem: MediaItem<*, *, *, *, *, *>, adErrorEvent: AdErrorEvent) {

        val sapiMediaItem = mediaItem as SapiMediaItem

        val adError: AdError =
            (adErrorEvent as zzh).a

        // Only LOAD errors add a placeholder break. Other error types leave the media item
        // unchanged.
        if (adError.getErrorType() == AdError.AdErrorType.LOAD) {
            val sapiBreak = SapiBreak.createBuilder().build() as SapiBreak

            val sapiBreakItem = SapiBreakItem.Builder()
            sapiBreakItem.id = ""
            sapiBreakItem.duration = 0F

            sapiBreak.items?.add(sapiBreakItem.build() as SapiBreakItem)

            sapiMediaItem.addBreak(0, sapiBreak)
        }
    }


    companion object {

        lateinit var batsEventProcessor: d

        private fun AdData.getCustomProperties(): MutableMap<String, String> {
            val customProperties: MutableMap<String, String> = mutableMapOf()

            customProperties[OathAdAnalytics.CRID.key] = this.creativeId() ?: ""
            customProperties[OathAdAnalytics.ADID.key] = this.adId() ?: ""
            customProperties[OathAdAnalytics.AD_SYS.key] = this.adSystem() ?: ""
            customProperties[OathAdAnalytics.MEDIA_TYPE.key] = this.contentType() ?: ""
            customProperties[OathAdAnalytics.AD_LNG.key] =
                (this.duration() ?: 0.0).toInt().toString()
            customProperties[OathAdAnalytics.BITRATE.key] =
                (this.vastMediaBitrate() ?: 0).toString()
            customProperties[OathAdAnalytics.AD_FMT.key] =
                "${this.vastMediaWidth() ?: 0}x${this.vastMediaHeight() ?: 0}:${this.vastMediaBitrate() ?: 0}"
            // Writes "1" when skippable and "0" otherwise, since true.compareTo(false) is 1 and
            // false.compareTo(false) is 0.
            customProperties[OathAdAnalytics.SKIPPABLE.key] = (this.skippable() ?: false).compareTo(false).toString()

            // The offset is written only for skippable ads with a non-negative offset. A null
            // offset falls back to -1.0 and so is skipped.
            if ((this.skippable() ?: false) && (this.skipTimeOffset() ?: -1.0) >= 0.0) {
                val skipOffset: Double = this.skipTimeOffset() ?: -1.0
                // Fractional seconds are truncated. For example 3725.9 becomes 3725, which is 1 h,
                // 2 m and 5 s, written as "01:02:05".
                val seconds: Long = skipOffset.toInt().toLong()
                val s: Long = seconds % TimeUnit.MINUTES.toSeconds(1) //seconds
                val m: Long = seconds % TimeUnit.HOURS.toSeconds(1) /  //minutes
                        TimeUnit.MINUTES.toSeconds(1)
                val h: Long = seconds / TimeUnit.HOURS.toSeconds(1) //hours

                customProperties[OathAdAnalytics.SKIP_OFFSET.key] =
                    String.format("%02d:%02d:%02d", h, m, s)
            }

            return customProperties
        }

        /**
         * Builds a break with one empty, zero-length item marked NO_AD_RESPONSE. adEvent may be
         * null, and then no custom info is copied.
         */
        private fun createNoAdBreak(adEvent: AdEvent?): SapiBreak {

            val sapiBreak = SapiBreak.createBuilder().build() as SapiBreak

            val sapiBreakItem = SapiBreakItem.Builder()
            sapiBreakItem.id = ""
            sapiBreakItem.duration = 0F

            val noAdItem = (sapiBreakItem.build() as SapiBreakItem)
                .apply {
                    runtimeSapiBreakItemData.adTakenValue = AdTakenValue.TRY_TO_MONETIZE.value
                    runtimeSapiBreakItemData.adReturnCode = AdReturnCode.NO_AD_RESPONSE.value

                    (adEvent as zzi?)?.c?.let(customInfo::putAll)
                }

            sapiBreak.items?.add(noAdItem)
            return sapiBreak
        }
    }
}
