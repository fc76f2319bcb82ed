package com.yahoo.mobile.client.android.analytics;

import androidx.appcompat.app.e0;

/**
 * Key/value pair passed straight to the superclass without checks.
 */
public final class AnalyticsEvent extends e0 {

    public AnalyticsEvent(String key, Object value) {
        super(key, value);
    }
}
