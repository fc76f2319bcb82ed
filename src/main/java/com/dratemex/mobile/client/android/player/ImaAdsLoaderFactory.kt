package com.dratemex.mobile.client.android.player

import android.content.Context
import androidx.core.os.LocaleListCompat
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.ads.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import java.util.Locale

/**
 * Builds the [AdsLoader] for a playback, and absorbs any failure while constructing
 * it.
 *
 * On failure it logs, reports a non-fatal `VideoWarnEvent`, and returns the no-op
 * loader so playback continues with ads absent for this play.
 */
internal class ImaAdsLoaderFactory(
    private val context: Context,
    private val uiContextProvider: () -> Context?,
    private val adEventListener: AdEvent.AdEventListener,
    private val adErrorListener: AdErrorEvent.AdErrorListener,
    private val onTelemetryEvent: (VideoWarnEvent) -> Unit
) {

    /**
     * Never throws: any Throwable during setup, including Errors, yields NoOpAdsLoader.
     */
    fun createAdsLoader(
        bitrate: Int,
        vastLoadTimeoutMs: Int,
        mediaLoadTimeoutMs: Int
    ): AdsLoader {
        return try {
            // IMA language: "language-country" of the first preferred locale, or just its
            // language; falls back to the default locale's language, then "en".
            val resolvedLocale = LocaleListCompat.getAdjustedDefault()
                .let { locales ->
                    if (!locales.isEmpty) locales[0] else null
                }
            // Covers both a missing first locale and one with an empty language.
            val languageTag = if (resolvedLocale?.language.isNullOrEmpty()) {
                // On Java, Locale.language is never null, so the "en" branch is only a guard; the
                // default language may still be empty.
                Locale.getDefault().language ?: "en"
            } else if (resolvedLocale?.country.isNullOrEmpty()) {
                // Safe to force-unwrap here: the first branch already rejected a null locale.
                resolvedLocale!!.language
            } else {
                // For example, language "fr" and country "CA" give "fr-CA".
                resolvedLocale!!.language + "-" + resolvedLocale.country
            }

            val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings().apply {
                language = languageTag
            }

            // Use the UI context if available, otherwise the given context.
            val adsLoaderContext = uiContextProvider.invoke() ?: context
            val imaAdsLoader = ImaAdsLoader.Builder(adsLoaderContext)
                .setAdEventListener(adEventListener)
                .setAdErrorListener(adErrorListener)
                .setImaSdkSettings(imaSdkSettings)
                .setMaxMediaBitrate(bitrate)
                .setVastLoadTimeoutMs(vastLoadTimeoutMs)
                .setMediaLoadTimeoutMs(mediaLoadTimeoutMs)
                .build()
            // Delayed release is switched off here, so release always runs immediately.
            ImaAdsLoaderWrapper(imaAdsLoader) { false }
        } catch (t: Throwable) {
            // Do not let the failure propagate: report a non-fatal warning and fall
            // back to a no-op ads loader so playback continues without ads.
            SponsoredMomentsLogger.logError(
                TAG,
                "Failed to initialize IMA AdsLoader; falling back to no-op",
                t
            )
            // "906" is the code this warning is reported under.
            onTelemetryEvent.invoke(VideoWarnEvent(
                "906",
                "IMA AdsLoader failed to initialize; ads skipped for this playback",
                EventSourceType.VIDEO_SRC
            ))
            // A shared singleton: every failed creation returns the same instance.
            NoOpAdsLoader
        }
    }

    private companion object {
        val TAG = ImaAdsLoaderFactory::class.java.simpleName
    }
}
