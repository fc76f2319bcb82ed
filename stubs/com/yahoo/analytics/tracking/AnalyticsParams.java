package com.yahoo.analytics.tracking;

import java.util.HashMap;

/**
 * Stand-in for the analytics SDK's event parameters (a measurement service is not rebuilt): the
 * name-value pairs that go with one logged screen or event.
 */
public class AnalyticsParams extends HashMap<String, Object> {
}
