/*
 * Holds the ad units returned for one or more ad spaces and forwards nearly every query and state
 * change to whichever unit is currently selected. Units sit in a multimap from ad space to a list
 * of AdUnitData. One of them is current: it is chosen at construction and changed by
 * setCurrentAdUnit. Callers must select the right unit before reading or updating per-unit state.
 * Each controller gets an id from a static counter, and compareTo orders controllers by that id.
 */
package com.flurry.android.impl.ads.controller;

import android.text.TextUtils;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.enums.AdFormatType;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;
import com.flurry.android.impl.ads.protocol.v14.FrequencyCapResponseInfo;
import com.flurry.android.impl.ads.protocol.v14.NativeAdInfo;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.vast.VASTManager;
import com.flurry.android.impl.ads.video.ads.VideoState;
import com.flurry.android.impl.ads.views.FlurryFullScreenViewState;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AdController implements Comparable<AdController>{
    // Keep reference to AdSpace(s) and corresponding AdUnit(s)
    private ArrayListMultimap<String, AdUnitData> adUnitDataMultimap = new ArrayListMultimap<>();
    /**
     * Every delegating method acts on this unit; the constructors and setCurrentAdUnit assign it.
     */
    private AdUnitData mCurrentAdUnitData;

    private String mDiagnostics;
    private String mInternalError;

    private static final String kLogTag = AdController.class.getName();

    /**
     * The static counter is pre-incremented, so ids follow creation order: the first controller
     * gets 1, the next 2, and so on.
     */
    private final int fId;
    private static int sNextId;

    /**
     * The single unit is both the only entry under its ad space and the current unit.
     */
    public AdController(AdUnit adUnit) {
        fId = ++sNextId;
        AdUnitData adUnitData = new AdUnitData(adUnit);
        adUnitDataMultimap.put(adUnit.adSpace, adUnitData);
        mCurrentAdUnitData = adUnitData;
    }

    public AdController(ArrayListMultimap<String, AdUnitData> adUnitData) {

        // Rejects a null or empty map, because a current unit must be picked from it below.
        if (adUnitData == null || adUnitData.size() == 0) {
            throw new IllegalArgumentException("Ad units map is empty. Cannot create ad controller.");
        }
        fId = ++sNextId;
        adUnitDataMultimap = adUnitData;
        // Set Current Ad Unit Data with first AdSpace found
        Iterator<String> iterator = adUnitDataMultimap.keySet().iterator();
        if (iterator.hasNext()) {
            String adSpace  = iterator.next();
            mCurrentAdUnitData = adUnitDataMultimap.get(adSpace).get(0);
        }
    }

    private AdUnitData getCurrentAdUnitData() {
        return mCurrentAdUnitData;
    }

    public AdFormatType getAdFormatType() {
        return getCurrentAdUnitData().getAdFormatType();
    }

    /**
     * Index overloads pass the index straight to the current AdUnitData, which decides how to
     * interpret it.
     */
    public AdFormatType getAdFormatType(int index) {
        return getCurrentAdUnitData().getAdFormatType(index);
    }

    public AdUnityAdLog getAdLog(String space) {
        return getCurrentAdUnitData().getAdLog(space);
    }

    public AdUnityAdLog getAdLog() {
        return getCurrentAdUnitData().getAdLog();
    }

    public List<String> getCacheableAssetUrls(int index) {
        return getCurrentAdUnitData().getCacheableAssetUrls(index);
    }

    public List<String> getCacheableAssetUrls() {
        return getCurrentAdUnitData().getCacheableAssetUrls();
    }

    public boolean hasCacheableAssets(int index) {
        return getCurrentAdUnitData().hasCacheableAssets(index);
    }

    public VASTManager getVASTData(int index) {
        return getCurrentAdUnitData().getVASTData(index);
    }

    public VASTManager getVASTData(){
        return getCurrentAdUnitData().getVASTData();
    }

    public VideoState getVideoState() {
        return getCurrentAdUnitData().getVideoState();
    }

    public VideoState getVideoState(int id) {
        return getCurrentAdUnitData().getVideoState(id);
    }

    /**
     * Both view-state methods lock on this controller, so a peek and a remove called from
     * different threads do not interleave here. setLastKnownViewState and clearViewState do not
     * take that lock.
     */
    public synchronized FlurryFullScreenViewState peekLastKnownViewState() {
        return getCurrentAdUnitData().peekLastKnownViewState();
    }

    public synchronized FlurryFullScreenViewState removeLastKnownViewState() {
        return getCurrentAdUnitData().removeLastKnownViewState();
    }

    /**
     * Current AdUnit updation
     */

    public void setCurrentAdUnit(String adSpace, int id){

        // A null or empty ad space, or no unit with a matching id, leaves the current unit
        // unchanged; the first match wins. Example: with units of ids 3 and 7 under space "s",
        // setCurrentAdUnit("s", 7) selects the second one.
        if (!TextUtils.isEmpty(adSpace)) {
            List<AdUnitData> lstOfAdunitdData = adUnitDataMultimap.get(adSpace);
            for (AdUnitData thisData : lstOfAdunitdData) {
                if (thisData.getId() == id) {
                    mCurrentAdUnitData = thisData;
                    return;
                }
            }
        }
    }

    public void setVideoState(VideoState videoState) {
        // Video state is stored per unit, so it must be set after the matching setCurrentAdUnit
        // call.
        getCurrentAdUnitData().setVideoState(videoState);
    }

    public void setVideoState(int id, VideoState videoState) {
        getCurrentAdUnitData().setVideoState(id, videoState);
    }

    /**
     * Shortcut functions
     */

    public boolean canFireEvent(String eventId) {
        // Fired and logged event state lives in the current unit, so switching units changes which
        // events count as already fired or logged.
        return getCurrentAdUnitData().canFireEvent(eventId);
    }

    public void clearViewState() {
        getCurrentAdUnitData().clearViewState();
    }

    public AdFrame getAdFrameAtIndex(int adFrameIdx) {
        return getCurrentAdUnitData().getAdFrameAtIndex(adFrameIdx);
    }

    public String getAdSpace(){
        return getCurrentAdUnitData().getAdSpace();
    }

    public AdUnit getAdUnit() {
        return getCurrentAdUnitData().getAdUnit();
    }

    /**
     * Returns the current unit object itself, so changes made through it are seen by every
     * delegating method.
     */
    public AdUnitData getAdUnitData() {
        return getCurrentAdUnitData();
    }

    public List<AdUnitData> getAdUnitDataForSection(String sectionName) {
        // The section name is used as the same ad-space key that setCurrentAdUnit takes.
        return adUnitDataMultimap.get(sectionName);
    }

    public Set<String> getAllAdUnitSections() {
        return adUnitDataMultimap.keySet();
    }

    public AdFormatType getCurrentAdFormat() {
        return getCurrentAdUnitData().getCurrentAdFormat();
    }

    public AdFrame getCurrentAdFrame() {
        return getCurrentAdUnitData().getCurrentAdFrame();
    }

    public int getCurrentAdFrameIdx() {
        return getCurrentAdUnitData().getCurrentAdFrameIdx();
    }

    public String getCurrentAdGuid() {
        return getCurrentAdUnitData().getCurrentAdGuid();
    }

    public int getCurrentBinding() {
        return getCurrentAdUnitData().getCurrentBinding();
    }

    public String getDiagnostics() {
        // Diagnostics and the internal error belong to the controller as a whole, so switching the
        // current unit does not reset them.
        return mDiagnostics;
    }

    public int getId() {
        return fId;
    }

    public String getInternalError() {
        return mInternalError;
    }

    public List<NativeAsset> getNativeAdAssets() {
        return getCurrentAdUnitData().getNativeAdAssets();
    }

    public NativeAdInfo getNativeAdInfo() {
        return getCurrentAdUnitData().getNativeAdInfo();
    }

    public String getPreRenderResponseString() {
        return getCurrentAdUnitData().getPreRenderResponseString();
    }

    public boolean getShouldCloseAdOnUserEngagement() {
        return getCurrentAdUnitData().getShouldCloseAdOnUserEngagement();
    }

    public FrequencyCapResponseInfo getStreamFrequencyCapResponseInfo() {
        return getCurrentAdUnitData().getStreamFrequencyCapResponseInfo();
    }

    public boolean isAdFrameTakeover() {
        return getCurrentAdUnitData().isAdFrameTakeover();
    }

    public boolean isExpired() {
        // Only the current unit's expiry is checked; the other units held here are not consulted.
        return getCurrentAdUnitData().isExpired();
    }

    public boolean isMraidAd() {
        return getCurrentAdUnitData().isMraidAd();
    }

    public boolean isPrecachingEnabled() {
        return getCurrentAdUnitData().isPrecachingEnabled();
    }

    public boolean isPrecachingRequired() {
        return getCurrentAdUnitData().isPrecachingRequired();
    }

    public boolean isShowingFullScreenAd() {
        return getCurrentAdUnitData().isShowingFullScreenAd();
    }

    public void resetEventFired(String eventId) {
        getCurrentAdUnitData().resetEventFired(eventId);
    }

    public void setCacheableAssetUrls(int id, List<String> assetUrl) {
        // The id chooses the slot inside the current unit, not which unit is used.
        getCurrentAdUnitData().setCacheableAssetUrls(id, assetUrl);
    }

    public void setCurrentAdFrameIdx(int idx) {
        // The frame index is kept per unit, so switching units exposes that unit's own index.
        getCurrentAdUnitData().setCurrentAdFrameIdx(idx);
    }

    public void setDiagnostics(String diagnosticsReport) {
        mDiagnostics = diagnosticsReport;
    }

    public void setEventFired(String eventId) {
        getCurrentAdUnitData().setEventFired(eventId);
    }

    public void setEventLogged(String eventId) {
        getCurrentAdUnitData().setEventLogged(eventId);
    }

    public void setInternalError(String error) {
        mInternalError = error;
    }

    public void setLastKnownViewState(FlurryFullScreenViewState lastKnownViewState) {
        getCurrentAdUnitData().setLastKnownViewState(lastKnownViewState);
    }

    public void setMraidAd(boolean value) {
        getCurrentAdUnitData().setMraidAd(value);
    }

    public void setPreRenderResponseString(String preRenderResponseString) {
        getCurrentAdUnitData().setPreRenderResponseString(preRenderResponseString);
    }

    public void setShouldCloseAdOnUserEngagement(boolean b) {
        getCurrentAdUnitData().setShouldCloseAdOnUserEngagement(b);
    }

    public void setShowingFullScreenAd(boolean showingFullScreenAd) {
        getCurrentAdUnitData().setShowingFullScreenAd(showingFullScreenAd);
    }

    public void setVASTData(int fromIndex, VASTManager vastManager) {
        getCurrentAdUnitData().setVASTData(fromIndex,vastManager);
    }

    public boolean shouldLogEvent(String eventId) {
        return getCurrentAdUnitData().shouldLogEvent(eventId);
    }

    @Override
    public int compareTo(AdController that) {
        // The explicit check makes a comparison against null throw with a message.
        if (that == null) {
            throw new NullPointerException("another cannot be null");
        }

        // Explicit comparisons rather than subtraction keep the sign correct for any pair of ids.
        // For example, ids 2 and 5 give -1, and 5 and 2 give 1.
        if (this.fId > that.fId) {
            return 1;
        } else if (this.fId < that.fId) {
            return -1;
        } else {
            return 0;
        }
    }
}
