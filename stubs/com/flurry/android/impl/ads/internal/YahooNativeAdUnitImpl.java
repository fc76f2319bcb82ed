// Stand-in for the Flurry ads SDK's native ad unit implementation (com.flurry.android.impl.ads.internal;
// not served, see README): an ad delivered by the ad service, which is not rebuilt; the ads SDK
// reads its ad object id. Nothing here creates one.
package com.flurry.android.impl.ads.internal;

import com.flurry.android.internal.YahooNativeAdUnit;

public interface YahooNativeAdUnitImpl extends YahooNativeAdUnit {
    int getAdObjectId();

    /** A call to action: its kind ("call", ...), its text, the phone number it calls and its link. */
    final class CallToActionSectionImpl implements CallToActionSection {
        private final String mType;
        private final String mText;
        private final String mPhoneNumber;
        private final String mUrl;

        public CallToActionSectionImpl(String type, String text, String phoneNumber, String url) {
            mType = type;
            mText = text;
            mPhoneNumber = phoneNumber;
            mUrl = url;
        }

        @Override
        public String getCallToActionText() {
            return mText;
        }
    }
}
