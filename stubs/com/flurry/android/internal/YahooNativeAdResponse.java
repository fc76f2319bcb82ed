// Stand-in for the Flurry ads SDK's native ad response (com.flurry.android.internal; no served
// Flurry artifact holds it, see README): the answer of an ad service, which is not rebuilt. A
// failed ad fetch carries it as it was given; nothing here creates one.
package com.flurry.android.internal;

public interface YahooNativeAdResponse {
}
