package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.dratemex.mobile.ad.client.WrapperType
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdsPlayerInfo
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

import nonce.Nonce

/**
 * A handler that performs a tagbuilder call with the resulting nonce.
 *
 * @param delegate The [SkyhighAdsDelegate] that owns this handler.
 * @param timeBeforeEnteringNonceBlock The epoch millis before we entered our block of code to request and wait for the nonce to be returned.
 * @param mediaItem - The media item used for the request
 */
private class NonceSuccessHandler(
        private val delegate: SkyhighAdsDelegate<*>,
        private val timeBeforeEnteringNonceBlock: Long,
        private val mediaItem: SapiMediaItem,
        private val adsPlayerInfo: AdsPlayerInfo) : (Nonce) -> Unit {

    /**
     * Upon a successful Nonce request, record the elapsed time and make the TagBuilder call using the returned nonce
     *
     * @param nonceString The nonce that was returned.
     */
    override fun invoke(nonceString: Nonce) {
        // Elapsed wall-clock time since the nonce block began, for example entering at 1000 and
        // succeeding at 1250 records 250 ms. A clock change can make it negative.
        delegate.palInfo.nonceManagerInitMs =
            System.currentTimeMillis() - timeBeforeEnteringNonceBlock

        // With a no-op wrapper palInit keeps its earlier value, normally 0, so status 1 is
        // recorded only for a real nonce.
        if (Nonce.wrapperType != WrapperType.NO_OP) {
            // Nonce wrapper is not a no-op, so record init status 1
            delegate.palInfo.palInit = 1
        }

        // Stats are written before this call so the tag builder request sees the updated palInfo.
        SkyhighAdsDelegate.makeTBCall(delegate,
                delegate.adTagUrl,
                mediaItem.vrm.toString(),
                nonceString,
                adsPlayerInfo
        )
    }

}
