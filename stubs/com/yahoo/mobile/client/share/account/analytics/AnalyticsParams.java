package com.yahoo.mobile.client.share.account.analytics;

import java.util.HashMap;

/**
 * Stand-in for the sign-in SDK's analytics parameters (a sign-in service is not rebuilt): the
 * name-value pairs that go with one logged screen or event.
 */
public class AnalyticsParams extends HashMap<String, Object> {
}
