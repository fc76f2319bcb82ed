/*
 * Reports the outcome of a GAM ad load back to the owning GamAdsLoader. A failure becomes a
 * GAMErrorType plus the SDK message through notifyResult. A success goes to doAdLoadedCallback.
 * Both cases are logged with the loader's ad unit first.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError.GAMErrorType

class GamAdLoadListener(private val loader: GamAdsLoader) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.d(
            "k",
            "Fail to load GAM native ad with adUnitId:${loader.adUnitString}, error:$error"
        )
        loader.notifyResult(
            errorType = GAMErrorType.values().getOrElse(error.code) {
                GAMErrorType.GAM_OTHER_ERROR
            },
            message = error.message
        )
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.d(
            "k",
            "Successfully load GAM native ad with adUnitId:${loader.adUnitString}"
        )
        loader.doAdLoadedCallback()
    }

}
