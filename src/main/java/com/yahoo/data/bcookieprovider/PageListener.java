package com.yahoo.data.bcookieprovider;

/**
 * Callback invoked with a page index and its {@link CookieEntry}.
 */
public interface PageListener {
  /**
   * @param index The page index.
   * @param entry The {@link CookieEntry}.
   */
  void onPageLoaded(int index, CookieEntry entry);
}
