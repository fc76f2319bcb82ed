/*
 * Declares a provider of cookie data that hands results back through callbacks rather than return
 * values and reports completion as an integer result code. DeviceIdSource gives string labels for
 * the four kinds of device identifier. The listeners and handler are set on the provider through
 * setters; fetchCookie and requestCookie each take a callback per call.
 */
package com.yahoo.data.bcookieprovider;

import com.quatador.mobile.privacy.o;
import com.quatador.mobile.shadowfax.b;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.CookieRecord;
import com.yahoo.doubleplay.common.network.NetworkCallback;
import com.yahoo.doubleplay.common.network.NetworkListener;

public interface BCookieProvider extends o {
    enum DeviceIdSource {
        ADVERTISER_ID,
        AMAZON_ADVERTISER_ID,
        ANDROID_ID,
        UUID;

        @Override
        public String toString() {
            // Gives each constant a lowercase snake_case label, not its name(); for example
            // AMAZON_ADVERTISER_ID yields "amazon_advertiser_id".
            switch (this) {
                case ADVERTISER_ID:
                    return "advertiser_id";
                case AMAZON_ADVERTISER_ID:
                    return "amazon_advertiser_id";
                case ANDROID_ID:
                    return "android_id";
                case UUID:
                    return "uuid";
                default:
                    return "";
            }
        }
    }

    public interface CompletionListener {
        /**
         * Passes the provider itself back with the code, so one listener can tell which provider
         * finished.
         */
        void onCompleted(int resultCode, BCookieProvider bCookieProvider);
    }

    /**
     * Delivers the CookieRecord and BCookieData together in a single call.
     */
    public interface CookieCallback {
        void deliverResult(CookieRecord cookieRecord, BCookieData cookieData);
    }

    /**
     * Nothing is returned; the outcome reaches the caller only through networkCallback.
     */
    void fetchCookie(String name, String value, NetworkCallback networkCallback);

    BCookieData getCookieData();

    BCookieData getDefaultCookieData();

    /**
     * The record and data arrive through one deliverResult call, not as a return value.
     */
    void requestCookie(CookieCallback cookieCallback);

    void setCompletionListener(CompletionListener completionListener);

    void setNetworkListener(NetworkListener networkListener);

    void setShadowfaxHandler(b handler);
}
