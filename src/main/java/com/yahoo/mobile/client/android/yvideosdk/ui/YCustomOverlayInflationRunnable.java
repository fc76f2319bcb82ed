/*
 * A task that inflates a custom overlay of a given type through the supplied inflater. If the
 * inflater returns a view, the task makes the overlay's own view visible.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;

import runnable.SafeRunnable;

public class YCustomOverlayInflationRunnable extends SafeRunnable {
  private final YCustomOverlay customOverlay;
  private final YCustomOverlayType type;
  private YCustomOverlayWrapper.YCustomOverlayInflater overlayInflater;

  public YCustomOverlayInflationRunnable(YCustomOverlayWrapper.YCustomOverlayInflater overlayInflater,
                                         YCustomOverlay customOverlay,
                                         YCustomOverlayType type) {
    this.overlayInflater = overlayInflater;
    this.customOverlay = customOverlay;
    this.type = type;
  }

  /**
   * The visibility change applies to customOverlay.getView(), not to the returned customView. A
   * null result leaves the overlay's visibility unchanged.
   */
  @Override
  public void safeRun() {
    final View customView = overlayInflater.inflateAndAddOverlay(type, customOverlay);
    if (customView != null) {
      customOverlay.getView().setVisibility(View.VISIBLE);
    }
  }
}
