package com.quatador.mobile.ads.sponsoredmoments.analytics

/**
 * Analytics session of one ad load, set on its fetch config once the load is tracked. Nothing in
 * the SDK reads a value from it yet.
 */
class AnalyticsSession
