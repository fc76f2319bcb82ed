package com.quatador.mobile.ads.sponsoredmoments.utils

import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager

/** Display checks of the ad placements. */
object DisplayUtils {
    @JvmField
    val TAG: String = DisplayUtils::class.java.simpleName

    /**
     * Whether an ad unit may show in landscape: units without a name are not restricted; a unit
     * whose config has a large card (or large card carousel) format may.
     */
    @JvmStatic
    fun isLandscapeEnabled(adUnit: String?): Boolean {
        if (adUnit.isNullOrEmpty()) return true
        val templates = SMAdManager.getInstance().getAdUnitConfig(adUnit)?.formatTemplates ?: return false
        return templates[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD] != null ||
            templates[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD_CAROUSEL] != null
    }
}
