/*
 * Key-value pair used as an analytics event; both arguments go straight to the KeyValuePair
 * constructor.
 */
package com.yahoo.mobile.client.android.analytics;

import androidx.appcompat.app.KeyValuePair;

public final class AnalyticsEvent extends KeyValuePair {

    public AnalyticsEvent(String key, Object value) {
        super(key, value);
    }
}
