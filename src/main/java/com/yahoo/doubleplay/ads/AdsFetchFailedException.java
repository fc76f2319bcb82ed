/*
 * Error-code exception that also carries the ad response returned with a failed fetch, so a
 * handler can inspect it. Each constructor passes the code, message and cause up to
 * DoublePlayException and stores the response unchecked, so getResult may return null.
 */
package com.yahoo.doubleplay.ads;

import com.flurry.android.internal.YahooNativeAdResponse;
import com.yahoo.doubleplay.DoublePlayException;

public class AdsFetchFailedException extends DoublePlayException {
    private final YahooNativeAdResponse mResult;

    public AdsFetchFailedException(int errorCode, YahooNativeAdResponse result) {
        super(errorCode);
        mResult = result;
    }

    public AdsFetchFailedException(int errorCode, YahooNativeAdResponse result, String detailMessage) {
        super(errorCode, detailMessage);
        mResult = result;
    }

    public AdsFetchFailedException(int errorCode, YahooNativeAdResponse result, String detailMessage, Throwable throwable) {
        super(errorCode, detailMessage, throwable);
        mResult = result;
    }

    public AdsFetchFailedException(int errorCode, YahooNativeAdResponse result, Throwable throwable) {
        super(errorCode, throwable);
        mResult = result;
    }

    public YahooNativeAdResponse getResult() {
        return mResult;
    }
}
