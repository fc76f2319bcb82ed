package com.yahoo.data.bcookieprovider;

/**
 * Receives the {@link BCookieData} for a {@link CookieEntry}.
 */
public interface ResultCallback {
  /**
   * @param entry The {@link CookieEntry} the data belongs to
   * @param data  The {@link BCookieData}
   */
  void deliver(CookieEntry entry, BCookieData data);
}
