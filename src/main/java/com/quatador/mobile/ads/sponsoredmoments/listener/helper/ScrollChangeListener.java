/*
 * Listens for scroll changes in a view tree and keeps the target object given at construction in a
 * public final field.
 */
package com.quatador.mobile.ads.sponsoredmoments.listener.helper;

import android.view.ViewTreeObserver;

import com.google.android.gms.measurement.internal.e0;

public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

  public final e0 scrollTarget;

  public ScrollChangeListener(final e0 scrollTarget) {
    this.scrollTarget = scrollTarget;
  }

  @Override
  public final void onScrollChanged() {
    // Always ends in a NullPointerException.
    throw null;
  }
}
