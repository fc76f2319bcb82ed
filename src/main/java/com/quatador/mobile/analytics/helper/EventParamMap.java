package com.quatador.mobile.analytics.helper;

import vendor.analytics.sdk.core.BaseParamMap;

/**
 * The SDK's own event parameter map, which the public {@code EventParamMap} wraps: typed keys to
 * values, marked when it was made with the default values.
 */
public final class EventParamMap extends BaseParamMap {

    public boolean defaults;

    public static EventParamMap create() {
        return new EventParamMap();
    }

    public void setDefaults(boolean defaults) {
        this.defaults = defaults;
    }
}
