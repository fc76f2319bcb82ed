package com.quatador.mobile.ads.sponsoredmoments.ui.view

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that runs the given ad view binding.
 */
internal class SMTaboolaNativeAdViewBindNativeAdOnUiThread(
    private val bindAdView: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope and calls the binding inside whatever dispatcher launched this block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        bindAdView()
    }
}
