/*
 * Lists what caused an ad refresh, each constant carrying a lowercase string value.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

enum class AdRefreshTrigger(val value: String) {
    ON_CLICK("click"),
    ON_FOREGROUND("foreground"),
    ON_TIMER("timer"),
    DEFAULT("default")
}
