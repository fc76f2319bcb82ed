// Stand-in for the Google Mobile Ads SDK (not served): a banner view. There is no ad server here:
// loadAd answers the listener on the main thread with a no-fill error.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var adSizes: Array<AdSize> = emptyArray()
        private set
    val adSize: AdSize? get() = adSizes.firstOrNull()
    var responseInfo: ResponseInfo? = null
        private set

    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = arrayOf(*sizes)
    }

    fun loadAd(request: AdManagerAdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(LoadAdError.noFill()) }
    }

    fun destroy() {
        adListener = null
    }
}
