package com.yahoo.ynews.nativeconsent

// Decision taken by PrivacyBannerHostView on whether to request a consent banner.
internal class PrivacyBannerRequestPolicy {
  /**
   * The host view's when block maps its inputs to one of these values and acts on them.
   */
  enum class Decision {
    /** In flight, or already showing an unchanged banner — do nothing. */
    HOLD,
    /** Request a fresh banner; none is showing (and none in flight). */
    REQUEST,
    /** Tear down the stale banner then REQUEST fresh (inputs changed). */
    REPLACE_AND_REQUEST,
  }
}
