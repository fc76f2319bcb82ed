// Stand-in for the Flurry ads SDK's viewability tracker (com.flurry.android.impl.ads.viewability; not
// served, see README): checks each registered rule on its own thread every CHECK_INTERVAL_MS, runs
// the rule's listener each time the rule holds, and drops a rule once it no longer applies.
package com.flurry.android.impl.ads.viewability;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {
    static final long CHECK_INTERVAL_MS = 250;

    private static Tracker sInstance;

    private final Map<TrackRule, TrackListener> mRules = new LinkedHashMap<>();
    private final Handler mHandler;
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    private Tracker() {
        HandlerThread thread = new HandlerThread("Tracker");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized Tracker getInstance() {
        if (sInstance == null) {
            sInstance = new Tracker();
        }
        return sInstance;
    }

    public synchronized void registerTracker(TrackRule rule, TrackListener listener) {
        boolean idle = mRules.isEmpty();
        mRules.put(rule, listener);
        if (idle) {
            mHandler.postDelayed(mCheck, CHECK_INTERVAL_MS);
        }
    }

    private void check() {
        Map<TrackRule, TrackListener> rules;
        synchronized (this) {
            rules = new LinkedHashMap<>(mRules);
        }
        for (Map.Entry<TrackRule, TrackListener> entry : rules.entrySet()) {
            if (!entry.getKey().isRuleValid()) {
                synchronized (this) {
                    mRules.remove(entry.getKey());
                }
            } else if (entry.getKey().isRuleMatched()) {
                entry.getValue().doAfterTrack();
            }
        }
        synchronized (this) {
            if (!mRules.isEmpty()) {
                mHandler.postDelayed(mCheck, CHECK_INTERVAL_MS);
            }
        }
    }
}
