/*
 * Holds a parsed VAST response as a list of ads plus complete, error and version flags, and
 * follows a wrapper chain one step at a time. merge takes the first ad of the chain so far and the
 * first ad of the next response and folds them into a new single-ad manager. It concatenates tag,
 * impression and error URLs, merges the first linear creatives, and marks the result complete once
 * the new ad is InLine. The getters read only the first ad and its first creative's linear,
 * returning null, 0 or an empty list when any link is missing. Instances come from Builder, which
 * writes fields through the static setters.
 */
package com.flurry.android.impl.ads.vast;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.vast.enums.AdFormatType;
import com.flurry.android.impl.ads.vast.enums.TrackingEvent;
import com.flurry.android.impl.ads.vast.enums.VideoClick;
import com.flurry.android.impl.ads.vast.schemas.Ad;
import com.flurry.android.impl.ads.vast.schemas.AdType;
import com.flurry.android.impl.ads.vast.schemas.Creative;
import com.flurry.android.impl.ads.vast.schemas.Linear;
import com.flurry.android.impl.ads.vast.schemas.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class VASTManager {

    /**
     * Only the first element is read by the getters and by merge.
     */
    private List<Ad> ads;
    private boolean complete;
    private boolean error;
    private int version;

    /**
     * The argument is ignored; this only delegates to the private no-argument constructor.
     */
    public VASTManager(int i) {
        this();
    }

    /**
     * Returns null for any unmet precondition: a null manager, no ads, a missing ad type, an
     * earlier ad that is not a Wrapper, a new ad that is neither InLine nor Wrapper, no new
     * creatives, a missing linear, a failed linear merge, or a repeated tag URL.
     */
    public static VASTManager merge(VASTManager lastWrapper, VASTManager newVastManager) {

        if(lastWrapper == null || newVastManager == null) {
            return null;
        }

        List<Ad> existingVastAds = lastWrapper.getAds();
        List<Ad> newVastAds = newVastManager.getAds();

        if(existingVastAds == null || existingVastAds.isEmpty() ||
                newVastAds == null || newVastAds.isEmpty()) {
            return null;
        }

        Ad existingStartingAd = existingVastAds.get(0);
        Ad newStartingAd = newVastAds.get(0);
        AdType existingStartingAdType = existingStartingAd.getAdType();
        AdType newStartingAdType = newStartingAd.getAdType();
        if(existingStartingAdType == null || newStartingAdType == null) {
            return null;
        }


        if(!AdFormatType.Wrapper.equals(existingStartingAdType.getAdFormatType())) {
            return null;
        }

        if(!(AdFormatType.InLine.equals(newStartingAdType.getAdFormatType()) ||
                AdFormatType.Wrapper.equals(newStartingAdType.getAdFormatType()))) {
            return null;
        }

        List<Creative> existingCreatives = existingStartingAdType.getCreatives();
        List<Creative> newCreatives = newStartingAdType.getCreatives();

        if(newCreatives == null || newCreatives.isEmpty()){
            return null;
        }

        // When the earlier wrapper has no creatives, all new creatives are taken unchanged.
        // Otherwise only the first creative of each is merged, and both must carry a linear.
        List<Creative> mergedCreatives = new ArrayList<Creative>(1);
        if(existingCreatives == null || existingCreatives.isEmpty()) {
            mergedCreatives.addAll(newCreatives);
        } else {
            Creative existingCreative = existingCreatives.get(0);
            Creative newCreative = newCreatives.get(0);

            Linear existingCreativeLinear = existingCreative.getLinear();
            Linear newCreativeLinear = newCreative.getLinear();
            if(existingCreativeLinear != null && newCreativeLinear != null) {
                Linear mergedLinear = Linear.merge(existingCreativeLinear, newCreativeLinear);
                if(mergedLinear == null) {
                    return null;
                }
                // Id, sequence and format come from the new creative; only the linear content is
                // combined.
                Creative.Builder creativeBuilder = new Creative.Builder();
                creativeBuilder.id(newCreative.getId());
                creativeBuilder.sequence(newCreative.getSequence());
                creativeBuilder.creativeFormatType(newCreative.getCreativeFormatType());
                creativeBuilder.linear(mergedLinear);
                mergedCreatives.add(creativeBuilder.build());
            } else {
                return null;
            }
        }

        AdType.Builder adTypeBuilder = new AdType.Builder();
        adTypeBuilder.adFormatType(AdFormatType.Wrapper);
        // The title comes from the new ad, and the ad system comes from the earlier wrapper.
        adTypeBuilder.adTitle(newStartingAdType.getAdTitle());
        adTypeBuilder.adSystem(existingStartingAdType.getAdSystem());
        List<String> existingAdTagUrls = existingStartingAdType.getAdTagUrls();
        ArrayList<String> mergedAdTagUrls = new ArrayList<String>();
        if(existingAdTagUrls != null) {
            mergedAdTagUrls.addAll(existingAdTagUrls);
        }

        // check wrapper chain for loops
        boolean loopDetected = false;
        List<String> otherAdTagUrls = newStartingAdType.getAdTagUrls();
        if(otherAdTagUrls != null) {
            for(String otherUrl : otherAdTagUrls) {
                // The accumulated tag URLs must not repeat. Existing [A, B] with new [A] returns
                // null, while new [C] gives [A, B, C]. Appending after the check keeps
                // getLastAdTagUrl pointing at the newest tag.
                if(mergedAdTagUrls.contains(otherUrl)) {
                    // loop detected, abort VAST parsing here
                    loopDetected = true;
                    break;
                }
            }
        }

        if(loopDetected) {
            return null;
        }

        if(otherAdTagUrls != null) {
            mergedAdTagUrls.addAll(otherAdTagUrls);
        }

        adTypeBuilder.adTagUrls(mergedAdTagUrls);

        // Impression URLs are concatenated with the earlier ones first, and duplicates are kept.
        ArrayList<String> mergedImpressionUrls = new ArrayList<String>();
        List<String> existingImpressionUrls = existingStartingAdType.getImpressionUrls();
        if(existingImpressionUrls != null) {
            mergedImpressionUrls.addAll(existingImpressionUrls);
        }
        List<String> newImpressionUrls = newStartingAdType.getImpressionUrls();
        if(newImpressionUrls != null) {
            mergedImpressionUrls.addAll(newImpressionUrls);
        }

        adTypeBuilder.impressionUrls(mergedImpressionUrls);

        // Error URLs are combined the same way, earlier wrapper first.
        ArrayList<String> mergedErrorUrls = new ArrayList<String>();
        List<String> existingErrorUrls = existingStartingAdType.getErrorUrls();
        if(existingErrorUrls != null) {
            mergedErrorUrls.addAll(existingErrorUrls);
        }
        List<String> newErrorUrls = newStartingAdType.getErrorUrls();
        if(newErrorUrls != null) {
            mergedErrorUrls.addAll(newErrorUrls);
        }

        adTypeBuilder.errorUrls(mergedErrorUrls);

        adTypeBuilder.creatives(mergedCreatives);

        AdType adType = adTypeBuilder.build();

        Ad.Builder adBuilder = new Ad.Builder();

        // Id and sequence come from the earlier wrapper's ad, so the chain keeps its first
        // identity.
        adBuilder.id(existingStartingAd.getId());
        adBuilder.sequence(existingStartingAd.getSequence());
        adBuilder.adType(adType);

        Ad ad = adBuilder.build();

        ArrayList<Ad> ads = new ArrayList<Ad>(1);
        ads.add(ad);

        VASTManager.Builder builder = new VASTManager.Builder();
        builder.ads(ads);
        // The version is carried from the earlier wrapper; the error flag is not copied and stays
        // false.
        builder.version(lastWrapper.getVersion());

        boolean complete = AdFormatType.InLine.equals(newStartingAdType.getAdFormatType());
        builder.complete(complete);

        return builder.build();
    }

    /**
     * Returns the first ad's error list as stored, or null when there is no ad or ad type.
     */
    public List<String> getErrorUrls() {
        List<Ad> ads = getAds();
        if(ads != null && !ads.isEmpty()) {
            AdType adType = ads.get(0).getAdType();
            if(adType != null) {
                return adType.getErrorUrls();
            }
        }
        return null;
    }

    /**
     * Returns the first ad's impression list as stored, or null when there is no ad or ad type.
     */
    public List<String> getImpressionUrls() {
        List<Ad> ads = getAds();
        if(ads != null && !ads.isEmpty()) {
            AdType adType = ads.get(0).getAdType();
            if(adType != null) {
                return adType.getImpressionUrls();
            }
        }
        return null;
    }

    /**
     * The last entry is the most recently appended tag in a merged chain. Null when there is no
     * tag.
     */
    public String getLastAdTagUrl() {
        String lastAdTagUrl = null;
        List<Ad> ads = getAds();
        if(ads != null && !ads.isEmpty()) {
            AdType adType = ads.get(0).getAdType();
            if(adType != null) {
                List<String> adTagUrls = adType.getAdTagUrls();
                if(adTagUrls != null && !adTagUrls.isEmpty()) {
                    lastAdTagUrl = adTagUrls.get(adTagUrls.size() - 1);
                }
            }
        }
        return lastAdTagUrl;
    }

    /**
     * Duration of the first creative's linear as that class reports it, or 0 when any link is
     * missing.
     */
    public int getLinearDuration() {
        int linearDuration = 0;
        List<Ad> ads = getAds();
        if(ads != null && !ads.isEmpty()) {
            AdType adType = ads.get(0).getAdType();
            if(adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if(creatives != null && !creatives.isEmpty()) {
                    Linear creativeLinear = creatives.get(0).getLinear();
                    if(creativeLinear != null) {
                        linearDuration = creativeLinear.getDuration();
                    }
                }
            }
        }
        return linearDuration;
    }

    /**
     * URL of the linear's media file, or null when any link or the URL is missing.
     */
    public String getMediaFileUrl() {
        String mediaFileUrl = null;
        List<Ad> ads = getAds();
        if(ads != null && !ads.isEmpty()) {
            AdType adType = ads.get(0).getAdType();
            if(adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if(creatives != null && !creatives.isEmpty()) {
                    Linear creativeLinear = creatives.get(0).getLinear();
                    if(creativeLinear != null) {
                        MediaFile mediaFile = creativeLinear.getMediaFile();
                        if(mediaFile != null) {
                            String url = mediaFile.getUrl();
                            if(url != null) {
                                mediaFileUrl = url;
                            }
                        }
                    }
                }
            }
        }
        return mediaFileUrl;
    }

    /**
     * Looks up URLs for one event in the linear's multimap. Null when any link or the map is
     * missing.
     */
    public List<String> getTrackingEventUrls(TrackingEvent event) {
        List<String> trackingEventUrls = null;
        List<Ad> ads = getAds();
        if(ads != null && !ads.isEmpty()) {
            AdType adType = ads.get(0).getAdType();
            if(adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if(creatives != null && !creatives.isEmpty()) {
                    Linear creativeLinear = creatives.get(0).getLinear();
                    if(creativeLinear != null) {
                        ArrayListMultimap<TrackingEvent, String> trackingEventMap = creativeLinear.getTrackingEventMap();
                        if(trackingEventMap != null) {
                            trackingEventUrls = trackingEventMap.get(event);
                        }
                    }
                }
            }
        }
        return trackingEventUrls;
    }

    /**
     * First click-through URL, or null when the list from getVideoClickUrl is empty.
     */
    public String getVideoClickThroughUrl() {
        String videoClickThroughUrl = null;
        List<String> videoClicks = getVideoClickUrl(VideoClick.ClickThrough);
        if(videoClicks != null && videoClicks.size() > 0) {
            videoClickThroughUrl = videoClicks.get(0);
        }
        return videoClickThroughUrl;
    }

    /**
     * Always returns a new list, copied from the multimap entry, and empty when any link is
     * missing.
     */
    public List<String> getVideoClickUrl(VideoClick videoClick) {
        ArrayList<String> videoClickUrls = new ArrayList<String>();
        List<Ad> ads = getAds();
        if(ads != null && !ads.isEmpty()) {
            AdType adType = ads.get(0).getAdType();
            if(adType != null) {
                List<Creative> creatives = adType.getCreatives();
                if(creatives != null && !creatives.isEmpty()) {
                    Linear creativeLinear = creatives.get(0).getLinear();
                    if(creativeLinear != null) {
                        ArrayListMultimap<VideoClick, String> videoClicksMap = creativeLinear.getVideoClickMap();
                        if(videoClicksMap != null) {
                            List<String> videoClicks = videoClicksMap.get(videoClick);
                            videoClickUrls.addAll(videoClicks);
                        }
                    }
                }
            }
        }
        return videoClickUrls;
    }

    /**
     * Static setters that take the target instance let Builder write the private fields. Note that
     * setVersion takes the version before the manager.
     */
    public static void setAds(VASTManager manager, List ads) {
        manager.ads = ads;
    }

    public static void setComplete(VASTManager manager, boolean complete) {
        manager.complete = complete;
    }

    /**
     * This can only raise the flag; nothing resets it to false.
     */
    public static void setError(VASTManager manager) {
        manager.error = true;
    }

    public static void setVersion(int version, VASTManager manager) {
        manager.version = version;
    }

    private VASTManager() {
    }

    public List<Ad> getAds() {
        return ads;
    }

    public boolean getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }

    public boolean isComplete() {
        return complete;
    }

    public static class Builder {

        /**
         * A single instance is created per builder, and build returns that same object each time.
         */
        private VASTManager flurryVASTManager;

        public Builder() {
            flurryVASTManager = new VASTManager();
        }

        public Builder ads(List<Ad> ads) {
            setAds(flurryVASTManager, ads);
            return this;
        }

        /**
         * Later calls on this builder still change the returned manager, because no copy is made.
         */
        public VASTManager build() {
            return flurryVASTManager;
        }

        public Builder complete(boolean complete) {
            setComplete(flurryVASTManager, complete);
            return this;
        }

        public Builder error() {
            setError(flurryVASTManager);
            return this;
        }

        public Builder version(int version) {
            setVersion(version, flurryVASTManager);
            return this;
        }

    }



}
