/*
 * Kotlin Function0 callback on a SponsoredMomentsAdContainer whose action code picks one of two
 * jobs. Action 0 logs a timer tick and refreshes the GAM ad with the ON_TIMER trigger, but only
 * when a display container exists and is attached to a window. Any other action records an "ad"
 * opportunity and, if the current ad carries load timing, logs an ad latency event for the
 * container's ad unit.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.util.Log;

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLoadTiming;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshTrigger;
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdRefreshTask implements Function0 {
    public final int action;
    public final SponsoredMomentsAdContainer container;

    public AdRefreshTask(SponsoredMomentsAdContainer container, int action) {
        this.action = action;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        SponsoredMomentsAdContainer container = this.container;
        switch (action) {
            case 0:
                {
                    Log.d("m", "Ad refresh Timer executed");
                    // The && short-circuits, so the display container is only read once
                    // hasDisplayContainer is true, and a detached view gets no refresh.
                    if (container.hasDisplayContainer() && container.displayAdContainer.getDisplayAdContainer().isAttachedToWindow()) {
                        Log.d("m", "Adview is visible and ready to refresh");
                        container.refreshGamAdOnTrigger(AdRefreshTrigger.ON_TIMER);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    container.addOpportunity("ad");
                    BaseAdState adState = container.getCurrentSMAd();
                    // If there is no current ad or no timing data, the latency event is skipped,
                    // but the opportunity above is still recorded.
                    if (adState != null) {
                        AdLoadTiming loadTiming = adState.analyticsTracker;
                        if (loadTiming != null) {
                            SponsoredMomentsComponents.getInstance().getAnalyticsTracker()
                                    .logAdLatencyOTelEvent(loadTiming, container.getAdUnitString());
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
