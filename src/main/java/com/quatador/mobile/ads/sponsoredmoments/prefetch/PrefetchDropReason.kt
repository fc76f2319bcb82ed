/*
 * Reasons a prefetch candidate is dropped, each carrying a string value.
 */
package com.quatador.mobile.ads.sponsoredmoments.prefetch

enum class PrefetchDropReason(val value: String) {
    CACHE_SUFFICIENT("cache_sufficient"),
    BELOW_THRESHOLD("threshold"),
    PREFETCH_LIMIT_REACHED("cap");

}
