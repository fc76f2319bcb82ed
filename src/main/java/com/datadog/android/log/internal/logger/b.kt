package com.datadog.android.log.internal.logger

import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import expo.modules.video.VideoView

/**
 * A shrunk holder of the app's static helpers, placed in a library package. [H] is the key by
 * which video views are ordered (OrderingComparator kind 8): the view's top edge on the screen,
 * so the views sort from the top of the screen down. [D] and [C] are the ad unit type and template
 * that the Expo ads module's unit config names (the enum constant of that name), the SDK's
 * defaults when it names none. [a_6] is the ads SDK's log tag (the GAM loader's and the Prebid
 * start-up's logs), the one that its utils log under.
 */
object b {
    @JvmField
    val a_6: String? = com.quatador.mobile.ads.sponsoredmoments.utils.logTag

    @JvmStatic
    fun H(view: VideoView): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    @JvmStatic
    fun D(name: String?): SMAdUnitConfig.SMAdUnitType =
        SMAdUnitConfig.SMAdUnitType.values().firstOrNull { it.name == name }
            ?: SMAdUnitConfig.SMAdUnitType.ADUNIT_TYPE_SINGLE

    @JvmStatic
    fun C(name: String?): SMAdUnitConfig.SMAdUnitTemplate =
        SMAdUnitConfig.SMAdUnitTemplate.values().firstOrNull { it.name == name }
            ?: SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_SPONSORED_MOMENTS
}
