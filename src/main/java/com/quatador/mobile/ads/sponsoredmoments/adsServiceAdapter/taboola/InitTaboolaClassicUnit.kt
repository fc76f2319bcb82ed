/*
 * Prepares a classic page for one placement and always ends by handing a unit holder to the ready
 * callback on the main dispatcher. Without a page URL or page type it goes to the no-page path. If
 * the SDK is not initialized or returns no page, the fallback path runs. Otherwise it picks the ad
 * unit name and resolves the axid. It then writes targeting extras into the owner's shared
 * extraProperties map and copies them onto the page. Finally it logs whether an axid was present
 * and builds the unit.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import android.util.Log
import com.google.android.gms.measurement.internal.z
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.TaboolaUnitHolder
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils.TaboolaConstants
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfig
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.cyratra.android.TBLClassicPage
import com.cyratra.android.Taboola
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.util.HashMap

internal class InitTaboolaClassicUnit(
    private val owner: TaboolaAdsLoader,
    private val placementName: String,
    private val placementId: AdUnitCacheKey,
    private val onClassicProxyReady: (TaboolaUnitHolder) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val pageUrl = owner.pageUrl
        val pageType = owner.pageType
        if (pageUrl == null || pageType == null) {
            val components = SponsoredMomentsComponents.instance
            withContext(components.mainDispatcher) {
                ClassicUnitReadyNoPage(onClassicProxyReady, owner).invoke(this)
            }
            return
        }
        val components = SponsoredMomentsComponents.instance
        val sdk = components.taboolaUtils

        val mainDispatcher = components.mainDispatcher
        // The page is requested only after the init flag is set, so an uninitialized SDK logs an
        // error and leads to the fallback below.
        val classicPage: TBLClassicPage? = if (sdk.initialized.get()) {
            Taboola.getClassicPage(pageUrl, pageType)
        } else {
            Log.e(sdk.logTag, "Please initialize Taboola before getting Taboola classic page")
            null
        }
        if (classicPage == null) {
            withContext(mainDispatcher) {
                ClassicUnitReadyFallback(onClassicProxyReady, owner).invoke(this)
            }
            return
        }
        // A paginated owner uses the placement name. Otherwise the key's ad unit name is joined
        // with its priority, so "top" with 2 gives "top2", and an empty result falls back to the
        // placement name.
        var adUnitName = if (owner.isPaginated) {
            placementName
        } else {
            val name = placementId.adUnitName + placementId.priority
            name.ifEmpty { placementName }
        }
        // The id provider supplies the axid only when consent is blocked. When the axid flag is
        // on, the signal result overrides it, and that result may be null.
        var axid = if (owner.isConsentBlocked) {
            z.x(components.idProvider)
        } else {
            null
        }
        if (owner.isUssAxidEnabled) {
            axid = owner.axidResult?.signal?.signalSet?.axid
        }
        owner.apply {
            extraProperties[TaboolaConstants.PBLOB.targetingKey] = TaboolaUtils.buildPblob(
                sdk,
                appContext,
                pageType,
                adUnitName = adUnitName,
                adFetchConfig = placementConfigValue,
                axid = axid ?: ""
            )
            // Requires a default settings instance, since otherwise the null reaches the non-null
            // assertion and throws.
            extraProperties[TaboolaConstants.SET_FETCH_POLICY.targetingKey] =
                (if (components.defaultSettings.instance != null) AdConfig.current else null)!!
                    .loadingType.toString()
        }
        // The page gets a snapshot of the owner's map, so later changes to that map do not reach
        // it.
        classicPage.setPageExtraProperties(HashMap(owner.extraProperties))

        val adUnitNames = HashMap<String, String?>()
        adUnitNames["adUnitString"] = adUnitName
        adUnitNames["axid"] = axid
        // Only a non-empty axid becomes the page's user id, and both branches log the unit name
        // and axid.
        if (!axid.isNullOrEmpty()) {
            classicPage.setUserId(axid)
            owner.analytics.logEvent(EventNames.TABOOLA_AXID_NOT_EMPTY_EVENT, adUnitNames)
        } else {
            owner.analytics.logEvent(EventNames.TABOOLA_AXID_EMPTY_EVENT, adUnitNames)
        }
        withContext(mainDispatcher) {
            ClassicPageUnitBuilder(classicPage, owner, placementName, onClassicProxyReady, placementId, adUnitName).invoke(this)
        }
    }
}
