/*
 * Turns IMA ad callbacks into SapiBreak and SapiBreakItem entries that are added to a
 * SapiMediaItem. On a LOADED or RESUMED event that carries an ad, handleAdBreak builds one break
 * item from that ad's id, duration and custom properties, unless an item with that id is already
 * present. It then adds the break under the ad's pod index. A LOG event without an ad, a call to
 * handleNoAd and a LOAD error in handleImaVastTimeOut each add a placeholder break at index 0.
 * Every method casts its MediaItem to SapiMediaItem, so any other item type throws
 * ClassCastException.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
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
        val event = adEvent

        val eventType = event.type

        // Only these two cases change the item; any other event type, or LOADED or RESUMED without
        // an ad, does nothing.
        when {
            (eventType == AdEvent.AdEventType.LOADED || eventType == AdEvent.AdEventType.RESUMED) &&
                    event.ad != null -> {
                event.ad?.let { ad ->

                    val wrapperOrLinearAd: Boolean = BreakItemIterable(item)
                        .any {
                            // An ad whose id matches an element of the item's break items counts
                            // as present, so a RESUMED event or a repeated LOADED event for it
                            // adds no second item.
                            it.id == ad.adId
                        }

                    if (!wrapperOrLinearAd) {
                        val podInfo = ad.adPodInfo
                        var sapiBreak: SapiBreak
                        // With 2 breaks, index 1 reuses breaks[1], while index 2 or -1 gets a
                        // fresh empty break instead.
                        if (podInfo.podIndex < 0 || podInfo.podIndex >= item.breaks.size) {

                            sapiBreak = SapiBreak.createBuilder().build() as SapiBreak
                        } else {

                            sapiBreak = item.breaks[podInfo.podIndex] as SapiBreak
                        }

                        val sapiBreakItem = SapiBreakItem.Builder()

                        with(sapiBreakItem) {
                            setId(ad.adId)
                            // IMA gives the duration as a Double, and it is narrowed to Float
                            // here.
                            setDuration(ad.duration.toFloat())

                            setCustomInfo(ad.getCustomProperties())
                        }

                        (sapiBreakItem.build() as SapiBreakItem)
                            .apply {
                                // These two values mark an ad that came back; createNoAdBreak sets
                                // the same taken value but the no-ad return code.
                                getRuntimeSapiBreakItemData().taken = AdTakenValue.TRY_TO_MONETIZE.value
                                getRuntimeSapiBreakItemData().rCode = AdReturnCode.AD_RESPONSE.value
                                (sapiBreak.items as MutableList<SapiBreakItem>).add(this)
                            }

                        item.addBreak(podInfo.podIndex, sapiBreak)
                    }
                }
            }

            // A LOG event with no ad is read as a no-ad outcome, and the event's ad data becomes
            // the item's custom info.
            eventType == AdEvent.AdEventType.LOG && event.ad == null -> {
                item.addBreak(0, createNoAdBreak(adEvent))
            }
        }
    }


    /**
     * No event is passed, so the placeholder item carries only the taken value and the no-ad
     * return code.
     */
    override fun handleNoAd(mediaItem: MediaItem<*, *, *, *, *, *>) {
        val sapiMediaItem = mediaItem as SapiMediaItem
        sapiMediaItem.addBreak(0, createNoAdBreak(null))
    }

    override fun handleImaVastTimeOut(mediaItem: MediaItem<*, *, *, *, *, *>, adErrorEvent: AdErrorEvent) {

        val sapiMediaItem = mediaItem as SapiMediaItem

        val adError: AdError =
            adErrorEvent.error

        // Only LOAD errors add a break; other error types leave the item unchanged.
        if (adError.getErrorType() == AdError.AdErrorType.LOAD) {
            val sapiBreak = SapiBreak.createBuilder().build() as SapiBreak

            val sapiBreakItem = SapiBreakItem.Builder()
            sapiBreakItem.setId("")
            sapiBreakItem.setDuration(0F)

            (sapiBreak.items as MutableList<SapiBreakItem>).add(sapiBreakItem.build() as SapiBreakItem)

            sapiMediaItem.addBreak(0, sapiBreak)
        }
    }


    companion object {

        /**
         * This is lateinit, so reading it before it is assigned throws
         * UninitializedPropertyAccessException. Each delegate copies it when constructed, so it
         * must be set first, and a later assignment does not reach delegates that already exist.
         */
        lateinit var batsEventProcessor: d

        /**
         * Fills the map in insertion order and turns null strings into empty strings. The length
         * is whole seconds, truncated. AD_FMT joins width, height and bitrate as, for example,
         * 640x360:800.
         */
        private fun Ad.getCustomProperties(): LinkedHashMap<String, String> {
            val customProperties = LinkedHashMap<String, String>()

            customProperties[OathAdAnalytics.CRID.key] = this.creativeId ?: ""
            customProperties[OathAdAnalytics.ADID.key] = this.adId ?: ""
            customProperties[OathAdAnalytics.AD_SYS.key] = this.adSystem ?: ""
            customProperties[OathAdAnalytics.MEDIA_TYPE.key] = this.contentType ?: ""
            customProperties[OathAdAnalytics.AD_LNG.key] =
                this.duration.toInt().toString()
            customProperties[OathAdAnalytics.BITRATE.key] =
                this.vastMediaBitrate.toString()
            customProperties[OathAdAnalytics.AD_FMT.key] =
                "${this.vastMediaWidth}x${this.vastMediaHeight}:${this.vastMediaBitrate}"
            // compareTo(false) gives 1 for true and 0 for false, so the value is stored as "1" or
            // "0".
            customProperties[OathAdAnalytics.SKIPPABLE.key] = this.isSkippable.compareTo(false).toString()

            // If the ad is not skippable, or its offset is negative, SKIP_OFFSET stays out of the
            // map.
            if (this.isSkippable && this.skipTimeOffset >= 0.0) {
                val skipOffset: Double = this.skipTimeOffset
                // The fraction is dropped, so 3725.9 becomes 3725. That gives s = 3725 % 60 = 5, m
                // = (3725 % 3600) / 60 = 2 and h = 3725 / 3600 = 1, which formats as 01:02:05.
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
         * Builds a single-item break with an empty id, zero duration, TRY_TO_MONETIZE and
         * NO_AD_RESPONSE; both the LOG case and handleNoAd use it.
         */
        private fun createNoAdBreak(adEvent: AdEvent?): SapiBreak {

            val sapiBreak = SapiBreak.createBuilder().build() as SapiBreak

            val sapiBreakItem = SapiBreakItem.Builder()
            sapiBreakItem.setId("")
            sapiBreakItem.setDuration(0F)

            val noAdItem = (sapiBreakItem.build() as SapiBreakItem)
                .apply {
                    getRuntimeSapiBreakItemData().taken = AdTakenValue.TRY_TO_MONETIZE.value
                    getRuntimeSapiBreakItemData().rCode = AdReturnCode.NO_AD_RESPONSE.value

                    // With a null event or null ad data nothing is copied. Otherwise every ad data
                    // entry is put into the custom info, replacing any equal keys.
                    adEvent?.adData?.let(customInfo::putAll)
                }

            (sapiBreak.items as MutableList<SapiBreakItem>).add(noAdItem)
            return sapiBreak
        }
    }
}
