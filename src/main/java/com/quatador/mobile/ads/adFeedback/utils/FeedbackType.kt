/*
 * Names the kinds of ad feedback, from a positive or negative rating to specific complaint
 * reasons.
 */
package com.quatador.mobile.ads.adFeedback.utils

enum class FeedbackType {
  POSITIVE,
  NEGATIVE,
  WHY_THIS_AD,
  HIDE_THIS_AD,
  ADVERTISE_WITH_US,
  GO_AD_FREE,
  TOO_MANY_ADS,
  OFFENSIVE,
  BROKEN_AD,
  MISLEADING,
  SCAM,
  SOMETHING_ELSE,
  UNKNOWN
}
