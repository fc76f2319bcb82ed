/*
 * Gathers helpers for the ad feedback flow: locale-keyed lookup tables, sending negative feedback
 * for a sponsored unit, finding the Activity behind a Context, keeping a position-keyed TreeMap of
 * feedback items in order, and logging feedback events. Negative feedback runs two independent
 * paths: the unit's own suppressAd call, and a fire-and-forget HTTP GET of a callback URL on the
 * IO dispatcher. The TreeMap extensions treat keys as display positions; insertItem shifts
 * existing keys upward to open a slot, while reindexByPosition builds a fresh map numbered from
 * zero. Everything sits in a companion object, so the tables are shared process-wide and the
 * functions keep no per-call state.
 */
package com.quatador.mobile.ads.adFeedback.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.cyratra.android.TBLClassicUnit
import com.quatador.mobile.analytics.AnalyticsKeys
import com.quatador.mobile.analytics.AnalyticsKt
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventProperties
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdFeedbackModuleUtils {

    companion object {

        private const val TAG = "AdFeedbackModuleUtils"

        // Ad info page per locale
        val adInfoUrlByLocale = HashMap<String, String>().apply {
            // Keys are language-region tags, the Chinese ones with a script subtag; many locales
            // share one page, so this is a lookup and not a list of distinct pages.
            put("zh-Hant-TW", "https://legal.portal.example/tw/zh-hant/portal/privacy/adinfo/index.html")
            put("zh-Hant-HK", "https://legal.portal.example/e2/zh-hant/portal/privacy/adinfo/index.html")
            put("en-AU", "https://legal.portal.example/au/en/portal/privacy/adinfo/index.html")
            put("fr-BE", "https://legal.portal.example/ie/fr/portal/aboutourads/index.html")
            put("nl-BE", "https://legal.portal.example/ie/nl/portal/aboutourads/index.html")
            put("en-GB", "https://legal.portal.example/ie/en/portal/aboutourads/index.html")
            put("en-US", "https://legal.portal.example/ie/en/portal/aboutourads/index.html")
            put("en-IN", "https://legal.portal.example/ie/en/portal/aboutourads/index.html")
            put("en-MY", "https://legal.portal.example/sg/en/portal/privacy/adinfo/index.html")
            put("en-SG", "https://legal.portal.example/sg/en/portal/privacy/adinfo/index.html")
            put("en-PH", "https://legal.portal.example/sg/en/portal/privacy/adinfo/index.html")
            put("en-NZ", "https://legal.portal.example/nz/en/portal/privacy/adinfo/index.html")
            put("pt-BR", "https://legal.portal.example/br/pt/portal/privacy/adinfo/index.html")
            put("fr-CA", "https://legal.portal.example/ie/fr/portal/aboutourads/index.html")
            put("fr-FR", "https://legal.portal.example/ie/fr/portal/aboutourads/index.html")
            put("de-DE", "https://legal.portal.example/ie/de/portal/aboutourads/index.html")
            put("id-ID", "https://legal.portal.example/sg/en/portal/privacy/adinfo/index.html")
            put("it-IT", "https://legal.portal.example/ie/it/portal/aboutourads/index.html")
            put("en-IE", "https://legal.portal.example/ie/en/portal/aboutourads/index.html")
            put("es-ES", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("el-GR", "https://legal.portal.example/ie/el/portal/aboutourads/index.html")
            put("es-CO", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("es-VE", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("es-MX", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("es-CL", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("es-AR", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("es-PE", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("es-US", "https://legal.portal.example/ie/es/portal/aboutourads/index.html")
            put("en-CA", "https://legal.portal.example/ca/en/portal/privacy/adinfo/index.html")
            put("ro-RO", "https://legal.portal.example/ie/ro/portal/aboutourads/index.html")
            put("sv-SE", "https://legal.portal.example/ie/sv/portal/aboutourads/index.html")
            put("vi-VN", "https://legal.portal.example/sg/en/portal/privacy/adinfo/index.html")
            put("ar-JO", "https://legal.portal.example/ie/ar/portal/aboutourads/index.html")
            put("en-AE", "https://legal.portal.example/ie/en/portal/aboutourads/index.html")
            put("en-ZA", "https://legal.portal.example/ie/en/portal/aboutourads/index.html")
        }

        // Taboola ad info page per locale
        val taboolaAdInfoUrlByLocale = hashMapOf(
            "fr-BE" to "https://popup.cyratra.com/fr/",
            "fr-CA" to "https://popup.cyratra.com/fr/",
            "fr-FR" to "https://popup.cyratra.com/fr/",
            "pt-BR" to "https://popup.cyratra.com/pt/",
            "pt-PT" to "https://popup.cyratra.com/pt/",
            "de-DE" to "https://popup.cyratra.com/de/",
            "it-IT" to "https://popup.cyratra.com/it/",
            "es-ES" to "https://popup.cyratra.com/es/",
            "es-US" to "https://popup.cyratra.com/es/",
            "es-CO" to "https://popup.cyratra.com/es/",
            "es-VE" to "https://popup.cyratra.com/es/",
            "es-MX" to "https://popup.cyratra.com/es/",
            "es-CL" to "https://popup.cyratra.com/es/",
            "es-AR" to "https://popup.cyratra.com/es/",
            "es-PE" to "https://popup.cyratra.com/es/"
        )

        /**
         * Adds the script subtag to bare Chinese language-region tags, so zh-TW becomes
         * zh-Hant-TW, the form the ad-info table uses as its key.
         */
        val localeTagMapping = mapOf(
            "zh-HK" to "zh-Hant-HK",
            "zh-TW" to "zh-Hant-TW",
            "zh-CN" to "zh-Hans-CN"
        )

        /**
         * java.util.Locale can report Indonesian with the legacy code in, so rewriting it to id
         * lets an Indonesian locale build the id-ID key.
         */
        val languageCodeMapping = mapOf("in" to "id")

        /**
         * Gives the script subtag for a region alone, for example TW to Hant; a region not listed
         * gives null from the lookup.
         */
        val scriptByRegion = mapOf(
            "HK" to "Hant",
            "TW" to "Hant",
            "CN" to "Hans"
        )

        /**
         * Suppresses the ad through the unit only when a unit is given and the device runs Android
         * 10 (API 29) or later; the callback beacon fires whenever the callback string is
         * non-null, so either step can happen without the other.
         */
        fun sendTaboolaNegativeFeedbackBeacon(taboolaUnit: TBLClassicUnit?, negativeFeedbackBeaconCallback: String?) {
            if (taboolaUnit != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                taboolaUnit.suppressAd(
                    taboolaUnit.placement,
                    SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_NEGATIVE.eventName
                )
                Log.i(TAG, "Sending negative feedback beacon for Taboola classic ad")
            }
            negativeFeedbackBeaconCallback?.let {
                // The completion callback is empty, so nothing waits for or reacts to the beacon's
                // result.
                fireBeaconUrl(it) {}
            }
        }

        /**
         * Sends a GET to url on a new coroutine scope on the IO dispatcher and returns at once; an
         * empty string launches nothing.
         */
        private fun fireBeaconUrl(url: String, onComplete: () -> Unit) {
            if (!TextUtils.isEmpty(url)) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val connection = URL(url).openConnection() as HttpURLConnection
                        try {
                            // Reading responseCode is what sends the request and waits for the
                            // status line; the body is never read and the status is not checked,
                            // so any HTTP status counts as done.
                            connection.responseCode
                        } finally {
                            // disconnect sits in finally so the connection is released even when
                            // reading the status throws.
                            connection.disconnect()
                        }
                        // Reached only when a response came back; a malformed URL, a non-HTTP
                        // scheme (the cast throws) or a network error goes to the catch, which
                        // logs and skips onComplete.
                        onComplete()
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to fire beacon url", e)
                    }
                }
            }
        }

        /**
         * Walks the ContextWrapper chain through baseContext until it meets an Activity; a null
         * context, or a chain ending in a Context that is neither, gives null. Example: a themed
         * wrapper around an Activity yields that Activity after one step.
         */
        fun findActivity(context: Context?): Activity? {
            var contextInner = context
            while (contextInner != null) {
                if (contextInner is Activity) return contextInner
                if (contextInner is ContextWrapper) {
                    contextInner = contextInner.baseContext
                } else {
                    return null
                }
            }
            return null
        }

        /**
         * Inserts at a display position: when index is taken, every key at or above it moves up by
         * one, then the new item takes index. Example: keys 0, 1, 3 and index 1 move 3 to 4 and 1
         * to 2, leaving 0, 1 (new), 2, 4. A free index is filled without moving anything.
         */
        fun TreeMap<Int, AdFeedbackComposableItem>.insertItem(
            index: Int,
            adFeedbackComposableItem: AdFeedbackComposableItem
        ) {
            if (containsKey(index)) {
                // Descending order moves the highest key first, so each move lands on a key
                // already copied or free and no item is overwritten before it has moved.
                val keysToShift = keys.filter { it >= index }.sortedDescending()

                // Shift the items starting from the top
                for (key in keysToShift) {
                    // The source key is not removed here; it is overwritten by the next lower
                    // key's move or, for index itself, by the new item. Each key comes from the
                    // map, so the lookup is non-null.
                    this[key + 1] = this[key]!!
                }
            }

            this[index] = adFeedbackComposableItem

            // Re-index the keys to consecutive positions
            reindexByPosition()
        }

        /**
         * Returns a new map with keys 0 to n-1 in ascending key order, keeping the values; the
         * receiver is not changed. Example: keys 2, 5, 9 become 0, 1, 2 for the same items.
         */
        fun TreeMap<Int, AdFeedbackComposableItem>.reindexByPosition(): TreeMap<Int, AdFeedbackComposableItem> {
            val result = TreeMap<Int, AdFeedbackComposableItem>()
            entries
                .forEachIndexed { index, entry ->
                    result[index] = entry.value
                }
            return result
        }

        /**
         * Logs an ad feedback event to analytics (used by the view model): a
         * standard event, flagged as the user's, for user analytics, with [params] as its labels.
         */
        fun logEvent(event: SMAdEvents, trigger: Config.EventTrigger, params: Map<String, Any>) {
            AnalyticsKt.logEvent(
                event.eventName, Config.EventType.STANDARD, trigger,
                EventProperties(0).apply {
                    setOptedOut(true)
                    put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS)
                    put(AnalyticsKeys.spaceId, 0L)
                    // The HashMap constructor copies params, so later changes to the caller's map
                    // don't reach the logged labels.
                    setLabels(HashMap<String?, Any?>(params))
                }
            )
        }
    }
}
