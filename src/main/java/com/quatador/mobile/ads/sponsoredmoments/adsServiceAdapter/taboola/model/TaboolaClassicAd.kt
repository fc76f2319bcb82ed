/*
 * Holds what is needed to show one classic ad unit: an Android Context, an optional
 * TBLClassicUnit, a dark-mode flag and optional recommendation items. It is a subtype of
 * TaboolaBaseModel.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import android.content.Context
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.tblnative.TBLRecommendationItem

internal data class TaboolaClassicAd(
    val context: Context,
    val classicUnit: TBLClassicUnit?,
    val isDarkMode: Boolean,
    val tblRecommendationItems: List<TBLRecommendationItem>? = null
) : TaboolaBaseModel()
