/*
 * Runnable that copies the contents of a SerialCookieStore's delegate into a list owned by the
 * caller. Mode 0 adds every cookie and any other mode adds every URI; the raw ArrayList lets one
 * class fill both element types.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class CookieCollector implements Runnable {
  public final int mode;
  public final SerialCookieStore store;
  public final ArrayList output;

  public CookieCollector(final SerialCookieStore store, final ArrayList output, final int mode) {
    this.mode = mode;
    this.store = store;
    this.output = output;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        List<HttpCookie> cookies = store.delegate.getCookies();
        output.addAll(cookies);
        return;
      default:
        List<URI> uris = store.delegate.getURIs();
        output.addAll(uris);
    }
  }
}
