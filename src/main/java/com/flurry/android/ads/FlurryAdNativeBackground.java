/*
 * Wraps one native ad object for a given ad space. The caller sets a listener and calls fetchAd.
 * On a fetched event the asset list is rebuilt from the ad object's assets, and the listener is
 * then called on the main handler. Events arrive through a listener registered with the shared
 * event manager at construction and removed in destroy, and only events carrying this wrapper's
 * own ad object are handled. fAssetList is the shared state, guarded by locking on itself and read
 * by getAsset, getAssetList and the call-to-action search. After destroy fAdObject is null, and
 * calls that need it log and return null, false or nothing.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.flurry.android.impl.ads.AdStateEvent;
import com.flurry.android.impl.ads.Counter;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.adobject.NativeAdObject;
import com.flurry.android.impl.ads.core.event.EventListener;
import com.flurry.android.impl.ads.core.event.EventManager;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.util.SafeRunnable;
import com.flurry.android.impl.ads.enums.AdErrorCode;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.util.AdsUtil;
import com.flurry.android.impl.ads.views.FlurryRemoteAssetLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FlurryAdNativeBackground {

    private static final String TAG = FlurryAdNativeBackground.class.getSimpleName();

    /**
     * Rebuilt on each fetched event and read by callers on other threads, so every access holds
     * this list's own monitor.
     */
    private final List<FlurryAdNativeAsset> fAssetList;

    /**
     * Null if creating it failed in the constructor or after destroy; methods using it then hit
     * their null checks or catch and log the exception.
     */
    private NativeAdObject fAdObject;

    /**
     * The event listener reads this once per event, so setting or clearing it affects only events
     * that arrive afterwards.
     */
    private FlurryAdNativeBackgroundListener fListener;

    private static final String APP_RATING = "appRating";
    private static final String SHOW_RATING = "showRating";
    private static final String SEC_RATING_IMG = "secRatingImg";
    private static final String SEC_HQ_RATING_IMG = "secHqRatingIMg";
    private static final Set<String> whitelist;

    private static final String MOPUB_ORIGIN_PREFIX = "Flurry_Mopub";

    static {
        whitelist = new HashSet<>();
        whitelist.add("FLURRY_API_KEY_1");
        whitelist.add("FLURRY_API_KEY_2");
        whitelist.add("FLURRY_API_KEY_3");
        whitelist.add("FLURRY_API_KEY_4");
        whitelist.add("FLURRY_API_KEY_5");
    }

    /**
     * Throws for a missing SDK instance, a null context or an empty or null ad space. A failure
     * while creating the ad object or registering for events is only logged, leaving fAdObject
     * null or events unregistered.
     */
    public FlurryAdNativeBackground(Context context, String adSpace) {
        fAssetList = new ArrayList<>();

        if (FlurryAdModuleInternal.getInstance() == null) {
            throw new IllegalStateException("Flurry SDK must be initialized before starting a session");
        }

        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        }

        if (TextUtils.isEmpty(adSpace)) {
            throw new IllegalArgumentException("Ad space must be specified!");
        }

        try {
            if (FlurryAdModuleInternal.getInstance() == null) {
                throw new IllegalStateException("Could not find FlurryAds module. Please make sure the library is included.");
            }
            fAdObject = new NativeAdObject(context, adSpace);
            Flog.d(TAG, "NativeAdObject created: " + fAdObject);
            ArrayList<Integer> supportedStyles = new ArrayList<>(1);
            supportedStyles.add(1);
            fAdObject.setSupportedStyles(supportedStyles);
            // Registered last, so events are handled only once fAdObject has been assigned and can
            // match them.
            EventManager.getInstance().addListener(AdStateEvent.class.getName(),
                    fAdStateEventListener);
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
    }

    /**
     * Runs on each kOnFetched event and rebuilds fAssetList, replacing assets from any earlier
     * fetch.
     */
    private void buildAssetList() {
        // Read the field once, since destroy may clear it on another thread.
        final NativeAdObject fAdObject = this.fAdObject;
        if (fAdObject == null) {
            return;
        }

        // Ratings are shown unless a showRating asset says otherwise.
        boolean showRatingImg = true;
        boolean isMoPubReq = false;

        // If any origin name starts with MOPUB_ORIGIN_PREFIX, the showRating flag is never read
        // and the rating assets are always kept.
        for (String originName : AdsUtil.getOriginNames()) {
            if (originName != null && originName.startsWith(MOPUB_ORIGIN_PREFIX)) {
                isMoPubReq = true;
                break;
            }
        }
        if (!isMoPubReq) {
            synchronized (fAssetList) {
                for (NativeAsset nativeAsset : fAdObject.getAssetList()) {
                    if (nativeAsset.name.equals(SHOW_RATING)) {
                        // Exact, case-sensitive match: "true" shows ratings, while any other
                        // value, such as "false" or "TRUE", hides them. Only the first showRating
                        // asset counts.
                        showRatingImg = nativeAsset.value.equals("true");
                        break;
                    }
                }
            }
        }

        synchronized (fAssetList) {
            // Clearing first keeps assets from an earlier fetch out of the new list, and holding
            // the lock for the whole rebuild means readers see either the old list or the complete
            // new one. Example: assets title, showRating=false and appRating yield title plus the
            // two arrow assets.
            fAssetList.clear();
            for (NativeAsset nativeAsset : fAdObject.getAssetList()) {
                // Skip the showRating flag itself, and the rating assets when ratings are hidden
                if (nativeAsset.name.equals(SHOW_RATING) ||
                        (!showRatingImg && (nativeAsset.name.equals(APP_RATING) ||
                                nativeAsset.name.equals(SEC_HQ_RATING_IMG) || nativeAsset.name.equals(SEC_RATING_IMG)))) {
                    continue;
                }

                // Each wrapped asset carries the ad object's id.
                FlurryAdNativeAsset flurryAdNativeAsset = new FlurryAdNativeAsset(nativeAsset, fAdObject.getId());
                fAssetList.add(flurryAdNativeAsset);
            }

            FlurryRemoteAssetLoader remoteAssetLoader = new FlurryRemoteAssetLoader();

            remoteAssetLoader.loadMediaPlayerAssets();
            // Appends a down arrow and an up arrow sized for the screen. High density gets the 2x
            // images and low or medium density the plain ones. Every other density, including the
            // extra-high ones, gets the 3x images.
            switch (fAdObject.getAdContext().getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    fAssetList.add(new FlurryAdNativeAsset(remoteAssetLoader.getDownArrow2xButtonAsset(), fAdObject.getId()));
                    fAssetList.add(new FlurryAdNativeAsset(remoteAssetLoader.getUpArrow2xButtonAsset(), fAdObject.getId()));
                    break;
                case DisplayMetrics.DENSITY_LOW:
                case DisplayMetrics.DENSITY_MEDIUM:
                    fAssetList.add(new FlurryAdNativeAsset(remoteAssetLoader.getDownArrowButtonAsset(), fAdObject.getId()));
                    fAssetList.add(new FlurryAdNativeAsset(remoteAssetLoader.getUpArrowButtonAsset(), fAdObject.getId()));
                    break;
                default:
                    fAssetList.add(new FlurryAdNativeAsset(remoteAssetLoader.getDownArrow3xButtonAsset(), fAdObject.getId()));
                    fAssetList.add(new FlurryAdNativeAsset(remoteAssetLoader.getUpArrow3xButtonAsset(), fAdObject.getId()));
                    break;
            }
        }
    }


    /**
     * Backs getAsset("callToAction"), so that request can return an asset named clickToCall.
     * Returns null when neither name is in the list.
     */
    private FlurryAdNativeAsset searchCTAAsset() {
        FlurryAdNativeAsset ctaAsset = null;
        boolean ctaFound = false;

        // Prefer clickToCall, then fall back to callToAction
        synchronized (fAssetList) {
            for (FlurryAdNativeAsset asset : fAssetList) {
                if ("clickToCall".equals(asset.getName())) {
                    ctaFound = true;
                    ctaAsset = asset;
                    break;
                }
            }
        }

        if (!ctaFound) {
            synchronized (fAssetList) {
                for (FlurryAdNativeAsset asset : fAssetList) {
                    if ("callToAction".equals(asset.getName())) {
                        ctaAsset = asset;
                        break;
                    }
                }
            }
        }
        return ctaAsset;
    }

    /**
     * Stops listening for ad events and destroys the underlying ad object. This object can no longer
     * be used for ad requests after calling this method.
     */
    public void destroy() {
        try {
            // Removing the event listener first stops later fetched events from rebuilding assets
            // or reaching a listener.
            EventManager.getInstance().removeListener(AdStateEvent.class.getName(), fAdStateEventListener);
            fListener = null;
            if (fAdObject != null) {
                Flog.d(TAG, "NativeAdObject ready to destroy: " + fAdObject);
                fAdObject.destroy();
                // Cleared after destroying so that the null checks in the getters and log methods
                // take effect; the next log line therefore prints null.
                fAdObject = null;
                Flog.d(TAG, "NativeAdObject destroyed: " + fAdObject);
            }
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
    }

    /**
     * Starts fetching an ad
     */
    public void fetchAd() {
        try {
            Flog.d(TAG, "NativeAdObject ready to fetch ad: " + fAdObject);
            Counter.getInstance().incrementCounter("nativeAdFetch", 1);
            // If fAdObject is null, the resulting exception is caught and logged and no fetch
            // starts.
            fAdObject.fetchAd();
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
    }

    /**
     * Gets the ad space of the ad
     *
     * @return the ad space name
     */
    public String getAdSpace() {
        // Null after destroy or a failed construction.
        if (fAdObject == null) {
            Flog.e(TAG, "Ad object is null");
            return null;
        }
        return fAdObject.getAdSpace();
    }

    /**
     * Gets the corresponding native asset for a given asset name
     *
     * @param assetName The name of the ad asset
     * @return The native asset ({@link FlurryAdNativeAsset}) specific to the given parameter. <code>null</code> otherwise
     */
    public FlurryAdNativeAsset getAsset(String assetName) {
        if (FlurryAdModuleInternal.getInstance() == null) {
            return null;
        }

        if (TextUtils.isEmpty(assetName)) {
            return null;
        }

        try {
            FlurryAdNativeAsset asset = null;
            boolean matched = false;

            // A callToAction request goes straight to the call-to-action search and skips the
            // exact-name match below.
            if ("callToAction".equals(assetName)) {
                return searchCTAAsset();
            }
            synchronized (fAssetList) {
                for (FlurryAdNativeAsset nativeAsset : fAssetList) {
                    if (assetName.equals(nativeAsset.getName())) {
                        asset = nativeAsset;
                        matched = true;
                        break;
                    }
                }
            }

            // Only videoUrl has a fallback. When no asset is named videoUrl, the first vastAd
            // asset is returned instead; any other unmatched name gives null.
            if (!matched) {
                if ("videoUrl".equals(assetName)) {
                    synchronized (fAssetList) {
                        for (FlurryAdNativeAsset nativeAsset : fAssetList) {
                            if ("vastAd".equals(nativeAsset.getName())) {
                                asset = nativeAsset;
                                break;
                            }
                        }
                    }
                }
            }

            return asset;
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
        return null;
    }

    /**
     * Gets the list of available assets for the ad space
     *
     * @return An unmodifiable list containing the assets ({@link FlurryAdNativeAsset})
     * fetched by this object
     */
    public List<FlurryAdNativeAsset> getAssetList() {
        if (FlurryAdModuleInternal.getInstance() == null) {
            return Collections.emptyList();
        }

        try {
            // Copies under the lock, so callers iterate a snapshot that a later fetch cannot
            // change and cannot alter the shared list through it.
            final List<FlurryAdNativeAsset> assetList = new ArrayList<>();

            synchronized (fAssetList) {
                assetList.addAll(fAssetList);
            }

            return Collections.unmodifiableList(assetList);
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
        return Collections.emptyList();
    }

    /**
     * Gets the landing page URL from the ad
     *
     * @return the landing page URL for the ad
     */
    public String getLandingPageUrl() {
        if (fAdObject == null) {
            Flog.e(TAG, "Ad object is null");
            return null;
        }
        return fAdObject.getLandingPageUrl();
    }

    /**
     * Whether the ad data is still fresh or not
     *
     * @return <code>true</code> if these ads assets are expired, <code>false</code> if they are still fresh
     */
    public boolean isExpired() {
        try {
            // If fAdObject is null, the exception is caught and false is returned, so a destroyed
            // ad reports neither expired nor ready.
            return fAdObject.isExpired();
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
        return false;
    }

    /**
     * Whether ad assets are ready or not
     *
     * @return <code>true</code> if these ads assets are ready, <code>false</code> otherwise
     */
    public boolean isReady() {
        try {
            return fAdObject.isReady();
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
        return false;
    }

    /**
     * Logs a click on the ad.
     */
    public void logClick() {
        if (fAdObject == null) {
            Flog.e(TAG, "Ad object is null");
            return;
        }
        fAdObject.logClickHideView();
    }

    /**
     * Logs an impression of the ad.
     */
    public void logImpression() {
        if (fAdObject == null) {
            Flog.e(TAG, "Ad object is null");
            return;
        }
        fAdObject.logImpression();
    }

    /**
     * Sets the listener for this object
     *
     * @param listener The {@link FlurryAdNativeBackgroundListener} associated to this object
     */
    public void setListener(FlurryAdNativeBackgroundListener listener) {
        try {
            fListener = listener;
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
    }

    /**
     * Set the ad targeting values to the current native ad object
     *
     * @param adTargeting The {@link FlurryAdTargeting} object associated to this ad
     */
    public void setTargeting(FlurryAdTargeting adTargeting) {
        try {
            // With a null fAdObject the exception is caught and logged, and the targeting is not
            // applied.
            fAdObject.setAdTargeting(adTargeting);
        } catch (Throwable t) {
            Flog.e(TAG, "Exception: ", t);
        }
    }

    private final EventListener<AdStateEvent> fAdStateEventListener = new EventListener<AdStateEvent>() {
        @Override
        public void notify(final AdStateEvent event) {
            // Listeners are registered by event class name, not per ad object, so events for other
            // ad objects are filtered out here by reference comparison.
            if (event.fAdObject != fAdObject) {
                return;
            }
            // Captured once, so the posted task calls the listener that was set when the event
            // arrived, even if destroy clears fListener before the task runs.
            final FlurryAdNativeBackgroundListener listener = fListener;

            if (event.fType == null) {
                return;
            }

            if (AdStateEvent.AdEventType.kOnFetched.equals(event.fType)) {
                // Runs on the notifying thread before anything is posted, so the assets are in
                // place when onFetched runs. It runs even when no listener is set.
                buildAssetList();
            }

            if (listener == null) {
                return;
            }
            // Listener callbacks always run on the main handler, not on the notifying thread.
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new SafeRunnable() {
                @Override
                public void safeRun() {
                    switch (event.fType) {
                        case kOnFetched:
                            Counter.getInstance().incrementCounter("nativeAdReady", 1);
                            listener.onFetched(FlurryAdNativeBackground.this);
                            break;
                        case kOnFetchFailed:
                            // Only unfilled failures increment the nativeAdUnfilled counter, but
                            // every fetch failure reaches onError with its error code id.
                            if (event.fErrorCode == AdErrorCode.kUnfilled) {
                                Counter.getInstance().incrementCounter("nativeAdUnfilled", 1);
                            }
                            listener.onError(FlurryAdNativeBackground.this,
                                    FlurryAdErrorType.FETCH, event.fErrorCode.getId());
                            break;
                        case kOnClickFailed:
                            listener.onError(FlurryAdNativeBackground.this,
                                    FlurryAdErrorType.CLICK, event.fErrorCode.getId());
                            break;
                        // Any other event type posts a task that does nothing.
                        default:
                            break;
                    }
                }
            });
        }
    };

}
