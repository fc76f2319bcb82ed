// Stand-in for the Flurry ads SDK's native ad unit implementation (com.flurry.android.impl.ads.internal;
// not served, see README P10): an ad delivered by the ad service, which is not rebuilt; the ads SDK
// reads its ad object id. Nothing here creates one.
package com.flurry.android.impl.ads.internal;

import com.flurry.android.internal.YahooNativeAdUnit;

public interface YahooNativeAdUnitImpl extends YahooNativeAdUnit {
    int getAdObjectId();
}
