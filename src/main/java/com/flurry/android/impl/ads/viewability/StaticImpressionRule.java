/*
 * Decides when an ad view has been visible enough, for long enough, to count one impression. Each
 * isRuleMatched call samples the view's visible percent and the current time and passes them to
 * shouldFire. shouldFire adds the time since the last sample either to a running total or to an
 * unbroken streak, depending on the rule. Once the rule's duration is reached, isTimeHit latches,
 * so later calls never fire again and isRuleValid drops the view. The view is held weakly, so once
 * it is collected the rule reports invalid.
 */
package com.flurry.android.impl.ads.viewability;

import android.view.View;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.protocol.v14.ViewabilityRule;
import com.flurry.android.impl.ads.util.ViewabilityUtil;

import java.lang.ref.WeakReference;

public class StaticImpressionRule implements TrackRule {
    private static final String kLogTag = "StaticImpressionRule";

    /**
     * Samples more than this far apart count as a gap: the elapsed time is not credited and the
     * streak resets.
     */
    private static final long threshold = 1000l; // 1 seconds

    private ViewabilityRule rule;
    private long totalTime = 0;
    private long consecutiveTime = 0;

    /**
     * Marks that no sample has been taken yet, so the first sample credits zero time.
     */
    private long lastTime = Long.MIN_VALUE;
    private WeakReference<View> fTrackingView = new WeakReference<>(null);

    // make sure only one impression is fired
    private boolean isTimeHit = false;


    public StaticImpressionRule(ViewabilityRule rule) {
        this.rule = rule;
        this.isTimeHit = false;
    }

    private void clearView(WeakReference<View> view) {
        if (view == null) {
            return;
        }
        View anchorView = view.get();
        if (anchorView != null) {
            view.clear();
        }
    }

    private boolean shouldFire(int visiblePercent, long nowMillis) {
        if (isTimeHit) {
            return false;
        }

        // for the first time
        if (lastTime == Long.MIN_VALUE) {
            lastTime = nowMillis;
        }
        // Example: durationMillis 2000, percentVisible 50, samples every 500 ms at 60% visible.
        // Each sample after the first adds 500 ms, so the fourth one reaches 2000 ms and fires.
        if (visiblePercent >= rule.percentVisible && (nowMillis - lastTime) <= threshold) {

            long diffTime = nowMillis - lastTime;
            lastTime = nowMillis;

            if (rule.needConsequtive) {
                consecutiveTime += diffTime;
                if (consecutiveTime >= rule.durationMillis) {
                    isTimeHit = true;
                    return true;
                }
            } else {
                totalTime += diffTime;
                if (totalTime >= rule.durationMillis) {
                    isTimeHit = true;
                    return true;
                }
            }
        } else {
            // Only the streak resets here, and totalTime keeps its credit. Moving lastTime makes
            // the next interval start from this sample.
            consecutiveTime = 0;
            lastTime = nowMillis;
        }

        return false;
    }

    @Override
    public boolean isRuleMatched() {
        if (isTimeHit) {
            return false;
        }
        View view = fTrackingView.get();
        // No sample is taken here. If focus returns more than a second later, the next interval
        // exceeds the threshold and credits nothing.
        if (view == null || !view.hasWindowFocus()) {
            Flog.d(kLogTag, "Tracking view is null or lost window focus");
            return false;
        }
        long currFileTime = System.currentTimeMillis();
        int visibleRate = ViewabilityUtil.getVisiblePercent(view);
        return shouldFire(visibleRate, currFileTime);
    }

    @Override
    public boolean isRuleValid() {
        // After the impression fires, the view reference is dropped and the rule reports itself
        // invalid.
        if (isTimeHit) {
            clearView(fTrackingView);
            return false;
        }
        View view = fTrackingView.get();
        if (view == null) {
            Flog.d(kLogTag, "Tracking view is null, remove from Tracker");
            return false;
        }
        return true;
    }

    public void removeTrackingView() {
        Flog.d(kLogTag, "Remove tracking View");
        clearView(fTrackingView);
    }

    public void updateTrackingView(View adView) {
        if (adView == null) {
            return;
        }
        Flog.d(kLogTag, "Update tracking view: " + adView.toString());
        clearView(fTrackingView);
        fTrackingView = new WeakReference<>(adView);
    }

    public ViewabilityRule getRule() {
        return rule;
    }

    public int getType() {
        return rule.type;
    }

    public boolean isFinish() {
        return isTimeHit;
    }
}
