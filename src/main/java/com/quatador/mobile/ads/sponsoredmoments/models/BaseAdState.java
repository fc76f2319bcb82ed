package com.quatador.mobile.ads.sponsoredmoments.models;

import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLoadTiming;

/**
 * Per-ad state; the loaded, rendered and clicked flags all start false.
 */
public class BaseAdState extends com.datadog.android.okhttp.internal.utils.a {
  public AdLoadTiming analyticsTracker;
  public AdLatencyMetric sessionTracker;
  public boolean loaded = false;
  public boolean rendered = false;
  public boolean clicked = false;

  public AdUnitCacheKey primaryRequest;
  public AdUnitCacheKey secondaryRequest;
  /** The placement key that the ad's outcome is reported under (the fetch callback sets it). */
  public AdUnitCacheKey mAnalyticsData;

  public BaseAdState() {
    // The source value is held only in a local and is not stored.
    SMAd.AD_SOURCE source = SMAd.AD_SOURCE.CLIENT;
  }
}
