package com.quatador.mobile.ads.sponsoredmoments.fetcher;

/**
 * Status and error codes of the ad fetcher's results (its nested types, which stood in
 * SMAdFetcher$AdFetchedStatus.java and SMAdFetcher$AdErrorCode.java).
 */
public final class SMAdFetcher {
    private SMAdFetcher() {
    }

    /**
     * Fetch states: LOADING before the outcome is known, then SUCCESS or FAILED.
     */
    public enum AdFetchedStatus {
      LOADING,
      SUCCESS,
      FAILED
    }

    /**
     * Each constant carries a numeric error code, matching its ordinal: 0, 1 and 2.
     */
    enum AdErrorCode {
      AD_UNKNOWN_ERROR(0),
      AD_LOADING_ERROR(1),
      AD_SETUP_ERROR(2);

      private int errorCode;

      AdErrorCode(int errorCode) {
        this.errorCode = errorCode;
      }

      public int getErrorCode() {
        return errorCode;
      }
    }
}
