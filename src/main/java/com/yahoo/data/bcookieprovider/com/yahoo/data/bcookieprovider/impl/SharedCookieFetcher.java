/*
 * Runnable that reads the provider's current cookieData and stores it in slot 0 of an array
 * supplied by the caller, so a task run through an actor can return a value. The array must have
 * length at least 1.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieData;

/**
 * Reads holder.cookieData into output[0]. Every mode does the same thing.
 */
public final class SharedCookieFetcher implements Runnable {
  public final int mode;
  public final BCookieProviderImpl holder;
  public final BCookieData[] output;

  public SharedCookieFetcher(final BCookieProviderImpl holder, final BCookieData[] output, final int mode) {
    this.mode = mode;
    this.holder = holder;
    this.output = output;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        BCookieData cookieData = holder.cookieData;
        output[0] = cookieData;
        return;
      default:
        BCookieData data = holder.cookieData;
        output[0] = data;
    }
  }
}
