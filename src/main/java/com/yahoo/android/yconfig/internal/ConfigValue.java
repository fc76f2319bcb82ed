/*
 * Resolves one configuration value by precedence: an experiment value wins outright, then the
 * first queued rollout value whose time window contains the current time, then the feature value,
 * else null. Rollout values enter through addEntry and are consumed from the queue head by
 * getValue.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;
import com.quatador.mobile.ads.yahooaxidmanager.event.OrderingComparator;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Holds an experiment value, a feature value and a queue of timed rollout values.
 */

public class ConfigValue {
    @SerializedName("mExpValue")
    protected Object expValue;
    @SerializedName("mFeatureValue")
    protected Object featureValue;
    @SerializedName("mQueue")
    private PriorityBlockingQueue<PropertyValue> queue;

    public ConfigValue() {}

    public ConfigValue(int unused) {}

    public final Object getValue() {
        long currentTime = System.currentTimeMillis();
        if (expValue != null) {
            return expValue;
        }
        // Expired heads are polled and dropped for good, and a head that has not yet started stops
        // the scan. Example: a head window of [100, 200) at time 250 is removed, while [300, 400)
        // at time 250 ends the loop and falls back to the feature value.
        if (queue != null) {
            while (queue.isEmpty() == false) {
                PropertyValue currentVal = queue.peek();
                if (currentTime >= currentVal.getEffectiveStartDate() &&
                        currentTime < currentVal.getEffectiveEndDate()) {
                    return currentVal.getValue();
                }
                if (currentTime < currentVal.getEffectiveStartDate()) {
                    break;
                }
                queue.poll();
            }
        }
        if (featureValue != null) {
            return featureValue;
        }
        return null;
    }

    public final void addEntry(PropertyValue propertyValue) {
        // Entries are dropped once an experiment value exists, since getValue would never reach
        // the queue then.
        if (expValue != null) {
            return;
        }
        if (queue == null) {
            queue = new PriorityBlockingQueue<>(3, QUEUE_COMPARATOR);
        }
        queue.offer(propertyValue);
    }

    public static final OrderingComparator QUEUE_COMPARATOR = new OrderingComparator(3);
}
