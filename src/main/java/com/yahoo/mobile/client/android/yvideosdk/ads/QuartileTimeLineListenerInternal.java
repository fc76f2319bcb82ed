/*
 * Turns the parent timeline listener's crossings of 0, 25, 50 and 75 percent into the matching
 * tracking events. Subclasses implement only the event callback.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import com.dratemex.mobile.client.android.player.b.l;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.yvideosdk.callback.YTimeLineListener;

public abstract class QuartileTimeLineListenerInternal extends YTimeLineListener implements l {

  /**
   * These two arrays are parallel: the percent at index i matches the event at index i.
   */
  private static final float[] QUARTILE_PCTS = {0f, 0.25f, 0.5f, 0.75f};
  private static final Constants.Tracking[] QUARTILE_EVENTS = {Constants.Tracking.start,
      Constants.Tracking.firstQuartile, Constants.Tracking.midpoint, Constants.Tracking.thirdQuartile};

  protected QuartileTimeLineListenerInternal() {
    super(QUARTILE_PCTS);
  }

  @Override
  public void onPassedTimeLinePercent(int quartile) {
    // The received value is used directly as an index, so 2 gives midpoint; a value outside 0–3
    // throws ArrayIndexOutOfBoundsException.
    onPassedQuartileTimeLinePercent(QUARTILE_EVENTS[quartile]);
  }

  public abstract void onPassedQuartileTimeLinePercent(Constants.Tracking event);
}
