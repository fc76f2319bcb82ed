package com.quatador.mobile.ads.sponsoredmoments.fetcher;

/**
 * Fetch states: LOADING before the outcome is known, then SUCCESS or FAILED.
 */
public enum SMAdFetcher$AdFetchedStatus {
  LOADING,
  SUCCESS,
  FAILED
}
