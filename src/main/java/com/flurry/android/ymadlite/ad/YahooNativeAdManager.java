/*
 * Gives callers one shared entry point for native ads. YahooNativeAdBuilder writes each setting
 * straight onto a YahooNativeAdImpl it creates up front. In build it merges the allowed and
 * blocked capability lists with that ad's unit sections, then hands back the same object. The
 * caller passes that object to fetchAd on the manager from getInstance. fetchAd checks module
 * setup, the FlurryAdModuleInternal instance, the ad's concrete type and the ads-enabled setting,
 * in that order, before starting the fetch.
 */
package com.flurry.android.ymadlite.ad;

import android.content.Context;

import com.flurry.android.common.ads.AdCapability;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.adobject.YahooNativeAdImpl;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.OathAdTargeting;
import com.flurry.android.internal.YahooNativeAd;
import com.flurry.android.ymadlite.YahooAdModule;
import com.flurry.android.ymadlite.ad.impl.YahooAdCapabilitiesManager;
import com.flurry.android.ymadlite.ad.impl.YahooAdModuleInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class YahooNativeAdManager {
    private static final String TAG = "YahooNativeAdManager";
    /**
     * Created eagerly when the class loads; together with the private constructor this makes
     * getInstance always return this one object.
     */
    private static final YahooNativeAdManager sInstance = new YahooNativeAdManager();

    /**
     * Setters write into mAd at once and return the builder, so calls chain and their order among
     * themselves does not matter; only the capability lists are held back until build.
     */
    public static final class YahooNativeAdBuilder {
        private List<AdCapability> mAllowedAdCapabilities;
        private List<AdCapability> mBlockedAdCapabilities;
        private YahooNativeAdImpl mAd;
        private OathAdTargeting mOathAdTargeting;

        /**
         * Reached only through this() from the public constructor, so both capability lists exist
         * before any allow or block call.
         */
        private YahooNativeAdBuilder() {
            this.mAllowedAdCapabilities = new ArrayList();
            this.mBlockedAdCapabilities = new ArrayList();
        }

        public YahooNativeAdBuilder(Context context) {
            this();
            // A null context throws before any ad object is made, so no builder ever holds a null
            // mAd.
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null!");
            }
            this.mAd = new YahooNativeAdImpl(context);
            this.mAd.setSupportedStyles(Collections.singletonList(1));
        }

        /**
         * Keeps the two lists apart: blocking X and then allowing X leaves allowed [X] and blocked
         * []. List.remove drops only the first match, so allowing X twice and then blocking it
         * once leaves one X in each list.
         */
        public YahooNativeAdBuilder allowAdCapability(AdCapability adCapability) {
            this.mAllowedAdCapabilities.add(adCapability);
            this.mBlockedAdCapabilities.remove(adCapability);
            return this;
        }

        public YahooNativeAdBuilder blockAdCapability(AdCapability adCapability) {
            this.mBlockedAdCapabilities.add(adCapability);
            this.mAllowedAdCapabilities.remove(adCapability);
            return this;
        }

        /**
         * Capabilities are worked out from the lists and the ad's sections as they are at this
         * moment, so setAdUnitSections must come before build. Every call returns the same mAd, so
         * setters used after build still change the ad already handed out.
         */
        public YahooNativeAd build() {
            this.mAd.setAdCapabilities(YahooAdCapabilitiesManager.getAdCapabilities(this.mAd.getAdUnitSections(), this.mAllowedAdCapabilities, this.mBlockedAdCapabilities));
            return this.mAd;
        }

        public YahooNativeAdBuilder setA1Cookie(String str) {
            this.mAd.setA1Cookie(str);
            return this;
        }

        public YahooNativeAdBuilder setA3Cookie(String str) {
            this.mAd.setA3Cookie(str);
            return this;
        }

        public YahooNativeAdBuilder setAdUnitSections(List<String> list) {
            this.mAd.setAdUnitSections(list);
            return this;
        }

        public YahooNativeAdBuilder setAuxiliaryFetchListener(YahooNativeAd.AuxiliaryFetchListener auxiliaryFetchListener) {
            this.mAd.setAuxiliaryFetchListener(auxiliaryFetchListener);
            return this;
        }

        public YahooNativeAdBuilder setBCookie(String str) {
            this.mAd.setBCookie(str);
            return this;
        }

        public YahooNativeAdBuilder setBucketIds(List<String> list) {
            this.mAd.setBucketIds(list);
            return this;
        }

        public YahooNativeAdBuilder setFetchListener(YahooNativeAd.FetchListener fetchListener) {
            this.mAd.setFetchListener(fetchListener);
            return this;
        }

        public YahooNativeAdBuilder setFlurryApiKey(String str) {
            this.mAd.setFlurryApiKey(str);
            return this;
        }

        /**
         * A null map is logged and ignored, leaving any earlier targeting in place. setKeywords
         * and setOathCookies share one lazily made OathAdTargeting, so using both keeps both kinds
         * of data on it, and each call attaches it to the ad again.
         */
        public YahooNativeAdBuilder setKeywords(Map<String, String> map) {
            if (map == null) {
                Flog.w(YahooNativeAdManager.getTag(), "Provided keywords map is null, ignoring");
                return this;
            }
            if (this.mOathAdTargeting == null) {
                this.mOathAdTargeting = new OathAdTargeting();
            }
            this.mOathAdTargeting.setKeywords(map);
            this.mAd.setOathAdTargeting(this.mOathAdTargeting);
            return this;
        }

        public YahooNativeAdBuilder setOathCookies(Map<String, String> map) {
            if (map == null) {
                Flog.w(YahooNativeAdManager.getTag(), "Provided Oath cookies map is null, ignoring");
                return this;
            }
            if (this.mOathAdTargeting == null) {
                this.mOathAdTargeting = new OathAdTargeting();
            }
            this.mOathAdTargeting.setOathCookies(map);
            this.mAd.setOathAdTargeting(this.mOathAdTargeting);
            return this;
        }

        public YahooNativeAdBuilder setPartnerCampaignId(String str) {
            this.mAd.setPartnerCampaignId(str);
            return this;
        }

        public YahooNativeAdBuilder setPartnerId(String str) {
            this.mAd.setPartnerId(str);
            return this;
        }

        public YahooNativeAdBuilder setSupportedAssets(List<String> list) {
            this.mAd.setSupportedAssets(list);
            return this;
        }

        public YahooNativeAdBuilder setUserAgent(String str) {
            this.mAd.setUserAgent(str);
            return this;
        }

        public YahooNativeAdBuilder setYmadVersion(String str) {
            this.mAd.setYmadVersion(str);
            return this;
        }
    }

    public static String getTag() {
        return TAG;
    }

    private YahooNativeAdManager() {
    }

    public static YahooNativeAdManager getInstance() {
        return sInstance;
    }

    /**
     * Returns false only when ads are disabled, and true once fetchAd has been called on the ad.
     * Throws IllegalStateException when FlurryAdModuleInternal has no instance or the ad is not a
     * YahooNativeAdImpl; null also fails the instanceof test, so fetchAd(null) throws "Unknown
     * YahooNativeAd".
     */
    public boolean fetchAd(YahooNativeAd yahooNativeAd) throws IllegalStateException {
        if (!YahooAdModuleInternal.initialized) {
            new YahooAdModule();
        }
        if (FlurryAdModuleInternal.getInstance() == null) {
            throw new IllegalStateException("Could not find FlurryAds module. Please make sure the library is included");
        }
        if (!(yahooNativeAd instanceof YahooNativeAdImpl)) {
            throw new IllegalStateException("Unknown YahooNativeAd");
        }
        // This test runs after the type checks, so a wrong ad type throws even while ads are off.
        if (!YahooAdSettings.adsEnabled()) {
            Flog.i(TAG, "Ads module is disabled. so drop the ad request");
            return false;
        }
        YahooNativeAdImpl yahooNativeAdImpl = (YahooNativeAdImpl) yahooNativeAd;
        yahooNativeAdImpl.fetchAd();
        Flog.d(TAG, "Fetching native ad object: " + yahooNativeAdImpl);
        return true;
    }
}
