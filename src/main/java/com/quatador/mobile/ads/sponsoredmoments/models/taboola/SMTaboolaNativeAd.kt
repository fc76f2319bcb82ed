/*
 * Wraps one Taboola native ad and gathers its impression and click tracking pixel URLs from the
 * beacons of the first placement item at construction. It then hands these pixels to
 * TaboolaNativeAdUtil in coroutines on the shared IO dispatcher. An atomic flag sends impressions
 * at most once per instance, but click beacons have no such guard here.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import android.text.TextUtils

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SMTaboolaNativeAd(
    val adUnitString: String,
    val tblAd: com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaNativeAd
) : BaseAdState() {
    var isImpressionBlocked: Boolean = false
    var isLoaded: Boolean = false
    var isDestroyed: Boolean = false
    var isClickTracked: Boolean = false
    val impressionSent = AtomicBoolean(false)
    /**
     * Each impression pixel URL maps to false when it is built; entries keep beacon order, and a
     * repeated URL keeps a single entry.
     */
    val impressionPixels: LinkedHashMap<String, Boolean> = LinkedHashMap<String, Boolean>()
    val clickPixels: ArrayList<String> = ArrayList<String>()

    init {
        loaded = true
        clicked = true
        // Only PIXEL beacons firing on VISIBLE or AVAILABLE with a non-empty value count; a
        // missing placement or an empty list leaves the collection empty.
        val impressions = tblAd.placement?.list?.firstOrNull()?.beacons?.filter {
            it.type == "PIXEL" && (it.onEvent == "VISIBLE" || it.onEvent == "AVAILABLE") && !TextUtils.isEmpty(
                it.value
            )
        }
        impressions?.forEach {
            it.value?.let { it1 -> this.impressionPixels.put(it1, false) }
        }
        val clicks = tblAd.placement?.list?.firstOrNull()?.beacons?.filter {
            it.type == "PIXEL" && it.onEvent == "CLICK" && !TextUtils.isEmpty(
                it.value
            )
        }
        clicks?.forEach {
            it.value?.let { this.clickPixels.add(it) }
        }
    }

    fun fireClickBeacons() {
        if (clickPixels.isEmpty()) {
            return
        }
        CoroutineScope(SponsoredMomentsComponents.instance.ioDispatcher).launch {
            TaboolaNativeAdUtil.fireClickBeaconsBlock(this@SMTaboolaNativeAd)
        }
    }

    fun fireImpression() {
        // getAndSet lets only the first unblocked call launch, even across threads; a blocked call
        // leaves the flag unset, so a later call can still fire.
        if (!isImpressionBlocked && !impressionSent.getAndSet(true)) {
            CoroutineScope(SponsoredMomentsComponents.instance.ioDispatcher).launch {
                TaboolaNativeAdUtil.fireImpressionBlock(this@SMTaboolaNativeAd)
            }
        }
    }
}
