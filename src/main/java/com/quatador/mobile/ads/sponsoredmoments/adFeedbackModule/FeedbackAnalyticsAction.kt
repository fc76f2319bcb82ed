/*
 * Builds the click callbacks handed to the ad feedback menu. Each subclass is a function of
 * Context and FeedbackType that logs a telemetry event, tagged with its ad unit string, when the
 * why-this-ad choice is clicked.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule

import android.content.Context
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames

/**
 * The ad unit string is fixed when the object is built, so one instance reports the same unit for
 * every click.
 */
internal sealed class FeedbackAnalyticsAction (
    protected val adUnitString: String
): Function2<Context, FeedbackType, Unit> {

    class FeedbackOptionMenuOnClickAction(adUnitString: String) : FeedbackAnalyticsAction(adUnitString) {
        override fun invoke(ping: Context, type: FeedbackType) {
            // Any other feedback type is ignored and logs nothing.
            if (type == FeedbackType.WHY_THIS_AD) {
                SponsoredMomentsComponents.getInstance().analyticsTracker.logTelemetryEvent(
                    EventNames.TABOOLA_AD_FEEDBACK_WHY_THIS_AD_ACTION_CLICK,
                    mapOf("adUnitString" to adUnitString)
                )
            }
        }
    }

    /**
     * Used by the default menu path, while the class above serves the custom-options path. Both
     * log the same event for the same type.
     */
    class OptionMenuOnClickAction(adUnitString: String) : FeedbackAnalyticsAction(adUnitString) {
        override fun invoke(ping: Context, type:FeedbackType) {
            if (type == FeedbackType.WHY_THIS_AD) {
                SponsoredMomentsComponents.getInstance().analyticsTracker.logTelemetryEvent(
                    EventNames.TABOOLA_AD_FEEDBACK_WHY_THIS_AD_ACTION_CLICK,
                    mapOf("adUnitString" to adUnitString)
                )
            }
        }
    }
}
