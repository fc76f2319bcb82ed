/*
 * Reports how an ad fetch ended, with an error code and description on failure, and names the ad
 * unit string.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

public interface AdFetchCallback {
  public void onSuccess();
  public void onError(final int errorCode, final String description);
  public String getAdUnitString();
}
