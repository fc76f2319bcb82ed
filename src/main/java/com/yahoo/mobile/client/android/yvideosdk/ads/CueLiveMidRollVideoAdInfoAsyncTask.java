/*
 * Requests the ads for one cued live mid-roll break. The constructor turns null strings into empty
 * ones, replaces non-positive duration and break id with defaults, and derives how many ads the
 * break asks for. doInBackground makes one VideoAdsSDK call and substitutes a single REFRESH
 * fallback ad when nothing comes back. It registers each ad in AdStore and returns the responses,
 * keyed by store id, in a container in LOAD state. handleTimeout builds a similar single-entry
 * container, so a late call still gives the callback a non-null result.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.os.Handler;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.cache.AdStore;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.AdObject;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallResponse;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdsSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CueLiveMidRollVideoAdInfoAsyncTask extends AdInfoAsyncTask {
  public CueLiveMidRollVideoAdInfoAsyncTask(final YVideoAdsUtil videoAdsUtil, final SapiMediaItem mediaItem,
      final Handler timeoutHandler, final Callback callback, final VideoAdCallMetadata videoAdCallMetadata,
      final String label, final int midrollDuration, final String adBreakTag, final int adBreakId) {
    super(videoAdsUtil, mediaItem, timeoutHandler, callback, videoAdCallMetadata);
    this.label = label == null ? "" : label;
    this.duration = midrollDuration <= 0 ? DEFAULT_MIDROLL_DURATION : midrollDuration;
    // Ceiling division by the per-ad duration: the default 120 gives (120+29)/30 = 4 ads, and 45
    // gives 74/30 = 2.
    this.adsPerBreak = (this.duration + DEFAULT_PER_AD_DURATION - 1) / DEFAULT_PER_AD_DURATION;
    this.adBreakId = adBreakId <= 0 ? DEFAULT_AD_BREAK_ID : adBreakId;
    this.adBreakTag = adBreakTag == null ? "" : adBreakTag;
    // Equal to the base default, so the timeout delay is exactly the util's ad timeout.
    timeoutFactor = 1;
  }

  private static final int DEFAULT_AD_SEQUENCE = 1;
  private static final int MAX_ATTEMPTS = 1;
  private static final int DEFAULT_PER_AD_DURATION = 30;
  private static final int DEFAULT_MIDROLL_DURATION = 120;
  private static final int DEFAULT_AD_BREAK_ID = 1;

  private String adBreakTag;
  private int adsPerBreak;
  private final String position = "midroll";
  private final String label;
  private final int duration;
  private final int adBreakId;

  @Override
  protected VideoAdCallResponseContainer doInBackground(Object... args) {

    // The time measured around the SDK call is later stamped as latency on every returned ad,
    // including the fallback.
    long started = System.currentTimeMillis();
    List<AdObject> adObjects = VideoAdsSDK.cueLiveMidRollAds(mVideoAdCallMetadata, label, duration, adsPerBreak,
        MAX_ATTEMPTS, adBreakTag, adBreakId);
    long adended = System.currentTimeMillis();
    // Null is treated like an empty list, so one fallback branch covers both.
    if (null == adObjects) {
      adObjects = new ArrayList<>();
    }
    if (adObjects.isEmpty()) {
      // The fallback takes break id, sequence 1, duration, position and label from this task so
      // the break still has one entry to play or refresh.
      AdObject fallbackAdObject = new AdObject(mVideoAdCallMetadata, DEFAULT_AD_SEQUENCE);
      fallbackAdObject.setMidrollBreak(adBreakId);
      fallbackAdObject.setMidrollSeq(DEFAULT_AD_SEQUENCE);
      fallbackAdObject.setMidrollDuration(duration);
      fallbackAdObject.setNetwork(Constants.AdNetworks.REFRESH.toString());
      fallbackAdObject.setPosition(position);
      fallbackAdObject.setLabel(label);
      adObjects.add(fallbackAdObject);
    }

    // Insertion order follows the SDK's ad order; a repeated store id would replace the earlier
    // response.
    LinkedHashMap<String, VideoAdCallResponse> videoAdCallResponses = new LinkedHashMap<>();
    for (AdObject adObject : adObjects) {
      adObject.setLatency(adended - started);
      // Each ad passes its own break and sequence, so SDK ads keep their values and the fallback
      // uses adBreakId and 1.
      String adStoreId = AdStore.updateAdStore(adObject, mClipId, label, adBreakTag, adObject.getMidrollBreak(),
          adObject.getMidrollSeq(), position);
      videoAdCallResponses.put(adStoreId, new VideoAdCallResponse(adObject, true,
          mVideoAdUtil.getMaxBitrateKbpsForAds()));
    }
    return new VideoAdCallResponseContainer(mVideoAdUtil, videoAdCallResponses, mVideoAdCallMetadata,
        AdBreakState.LOAD);
  }

  @Override
  protected VideoAdCallResponseContainer handleTimeout() {
    LinkedHashMap<String, VideoAdCallResponse> videoAdCallResponses = new LinkedHashMap<>();
    // Unlike the empty-result fallback, this ad gets no latency, and its constructor argument
    // differs from DEFAULT_AD_SEQUENCE.
    AdObject adObject = new AdObject(mVideoAdCallMetadata, 102);
    adObject.setMidrollBreak(adBreakId);
    adObject.setMidrollSeq(DEFAULT_AD_SEQUENCE);
    adObject.setNetwork(Constants.AdNetworks.REFRESH.toString());
    adObject.setLabel(label);
    adObject.setMidrollDuration(duration);
    adObject.setPosition(position);

    // Registered in AdStore with the same arguments as normal results, so lookups by break and
    // sequence also find the timeout entry.
    String adStoreId = AdStore.updateAdStore(adObject, mClipId, label, adBreakTag, adObject.getMidrollBreak(),
        adObject.getMidrollSeq(), position);
    videoAdCallResponses.put(adStoreId, new VideoAdCallResponse(adObject, true,
        mVideoAdUtil.getMaxBitrateKbpsForAds()));
    return new VideoAdCallResponseContainer(mVideoAdUtil, videoAdCallResponses, mVideoAdCallMetadata,
        AdBreakState.LOAD);

  }
}
