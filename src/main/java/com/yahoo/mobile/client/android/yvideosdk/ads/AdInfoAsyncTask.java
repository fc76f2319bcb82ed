/*
 * Runs one ad request on a background thread and races it against a timeout posted to a Handler
 * the caller supplies. The constructor works on its own metadata instance stamped with the media
 * item's ids. onPreExecute posts the timeout runnable, and whichever finishes first reports to the
 * Callback: onPostExecute with the fetched result, or the runnable with handleTimeout's result.
 * The runnable cancels the task, so AsyncTask then skips onPostExecute and the callback is not
 * called twice. Subclasses supply doInBackground and may override handleTimeout to return a
 * fallback instead of null.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.os.AsyncTask;
import android.os.Handler;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdsSDK;
import com.yahoo.mobile.client.share.logging.Log;

public abstract class AdInfoAsyncTask extends AsyncTask<Object, Void, VideoAdCallResponseContainer> {
  private static final String TAG = AdInfoAsyncTask.class.getSimpleName();

  public interface Callback {
    void onAdInfoReceived(SapiMediaItem sapi, VideoAdCallResponseContainer videoAdCallResponseContainer);
  }

  private static final int DEFAULT_AD_CALL_TIMEOUT_FACTOR = 1;

  protected YVideoAdsUtil mVideoAdUtil;
  protected int timeoutFactor = DEFAULT_AD_CALL_TIMEOUT_FACTOR;
  protected final String mClipId;
  protected boolean isLive;
  protected VideoAdCallMetadata mVideoAdCallMetadata;
  private Runnable timeoutRunnable;
  private Handler mTimeoutHandler;
  private Callback mCallback;
  private SapiMediaItem mMediaItem;

  /**
   * constructor for ad info async task
   */
  public AdInfoAsyncTask(final YVideoAdsUtil videoAdsUtil, final SapiMediaItem mediaItem,
      final Handler timeoutHandler, final Callback callback, final VideoAdCallMetadata videoAdCallMetadata) {
    mVideoAdUtil = videoAdsUtil;
    mMediaItem = mediaItem;
    mTimeoutHandler = timeoutHandler;
    mCallback = callback;
    // The lms and clip ids below are set on this newly built instance, not on the caller's
    // argument.
    mVideoAdCallMetadata = new VideoAdCallMetadata(videoAdCallMetadata);
    mVideoAdCallMetadata.setLmsId(mMediaItem.getLmsId());
    mVideoAdCallMetadata.setClipId(mMediaItem.getId());
    mClipId = mMediaItem.getMediaItemIdentifier().getId();
    // A null or any other type string leaves isLive false.
    isLive = "liveEvent".equals(mMediaItem.getType());
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // initialize timer
    timeoutRunnable = new Runnable() {
      @Override
      public void run() {
        VideoAdCallResponseContainer videoAdCallResponseContainer = handleTimeout();
        // Cancelling here stops onPostExecute from delivering a second result after the timeout
        // one.
        cancel(true);
        if (mCallback != null) {
          mCallback.onAdInfoReceived(mMediaItem, videoAdCallResponseContainer);
        }
      }
    };
    // postDelayed takes milliseconds, so the delay is timeoutFactor times getAdTimeout(); with the
    // default factor of 1 it equals getAdTimeout().
    mTimeoutHandler.postDelayed(timeoutRunnable, timeoutFactor * mVideoAdUtil.getAdTimeout());
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    // A task cancelled from outside, for example by a delegate's destroy, removes its pending
    // timeout, so its callback is never called.
    mTimeoutHandler.removeCallbacks(timeoutRunnable);
  }

  @Override
  protected void onPostExecute(VideoAdCallResponseContainer videoAdCallResponseContainer) {
    super.onPostExecute(videoAdCallResponseContainer);
    mTimeoutHandler.removeCallbacks(timeoutRunnable);
    if (mCallback != null) {
      mCallback.onAdInfoReceived(mMediaItem, videoAdCallResponseContainer);
    }
  }

  /**
   * Handles ad call timeout
   *
   * @return the response to deliver on timeout
   */
  protected VideoAdCallResponseContainer handleTimeout() {
    // The error beacon is sent only once the SDK is initialised; either way the callback receives
    // null.
    Log.b(TAG, "Get ad url request timeout!");
    if (VideoAdsSDK.isInitialised()) {
      VideoAdsSDK.fireBeacon(Constants.ErrorTypes.AdCallTimeOut.name(), null);
    }
    return null;
  }
}
