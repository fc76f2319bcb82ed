package com.yahoo.mobile.client.share.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shared client library's network settings: the headers every request of its clients carries.
 */
public class ShareConfig {

    private static final ShareConfig DEFAULT = new ShareConfig();

    private final Map<String, String> headers = new LinkedHashMap<>();

    public static ShareConfig getDefault() {
        return DEFAULT;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }
}
