package com.quatador.mobile.ads.sponsoredmoments.fetcher;

/**
 * Each constant carries a numeric error code, matching its ordinal: 0, 1 and 2.
 */
enum SMAdFetcher$AdErrorCode {
  AD_UNKNOWN_ERROR(0),
  AD_LOADING_ERROR(1),
  AD_SETUP_ERROR(2);

  private int errorCode;

  SMAdFetcher$AdErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
