/*
 * Groups a refresh count, its trigger and the custom multi-size flag as one value.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

data class AdRefreshInstrumentation(
    val refreshCount: Int,
    val trigger: AdRefreshTrigger,
    val isCustomMultiSize: Boolean
)
