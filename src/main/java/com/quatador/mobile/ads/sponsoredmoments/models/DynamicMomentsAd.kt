package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * An ad of several moments shown in a pager (used in `SMAdPlacement`): the
 * portrait background, the pager's dot colour (hex without '#') and the moments' ids.
 */
open class DynamicMomentsAd : SMAd() {
    var portraitBackgroundUrl: String? = null
    var indicatorColor: String? = null
    var dynamicMomentIds: List<String> = emptyList()
}
