package com.yahoo.doubleplay.stream.presentation.model

import com.flurry.android.internal.YahooNativeAdUnit

/** An ad of the stream's cards. */
class LargeCardAdModel(val ad: YahooNativeAdUnit) {
    val adData: YahooNativeAdUnit get() = ad
}
