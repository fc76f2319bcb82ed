package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdsPlayerInfo
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

import nonce.Nonce

/**
 * A handler that performs a tagbuilder call in the
 * event of an error while requesting or loading the nonce.
 *
 * @param delegate The [SkyhighAdsDelegate] that owns this handler.
 */
private class NonceErrorHandler(
        private val delegate: SkyhighAdsDelegate<*>,
        private val mediaItem: SapiMediaItem,
        private val adsPlayerInfo: AdsPlayerInfo) : (Exception) -> Unit {

    /**
     * Handle the error that occurred while requesting the nonce.
     * Make the TagBuilder call with the empty [Nonce].
     *
     * @param exception An exception that occurred while requesting the nonce.
     */
    override fun invoke(exception: Exception) {
        // The message is read but not used; the error is reported only as the fixed code below.
        exception.message

        // Requesting the nonce failed, so record init status 2 with error "904"
        delegate.palInfo.apply {
            palInit = 2
            palErr = "904"
        }

        // The tag builder call still happens on failure, using the empty nonce, so ad loading goes
        // on without PAL.
        SkyhighAdsDelegate.makeTBCall(delegate,
                delegate.adTagUrl,
                mediaItem.vrm.toString(),
                Nonce.emptyNonce,
            adsPlayerInfo
        )
    }

}
