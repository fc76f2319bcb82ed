/*
 * Wraps a helper-package param map of the same simple name so it can be used as a BaseParamMap.
 * Every override and typed setter forwards to that delegate, and the setters return this so calls
 * can be chained. The OathAnalytics logging methods take this wrapper and pass its delegate on.
 */
package com.quatador.mobile.analytics;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import vendor.analytics.sdk.core.BaseParamMap;
import vendor.analytics.sdk.core.EventParams;
import vendor.analytics.sdk.core.Reason;

public final class EventParamMap extends BaseParamMap {

  /**
   * Holds all of the state; the wrapper keeps nothing of its own. The fully qualified type is
   * needed because the helper class shares this class's simple name.
   */
  public com.quatador.mobile.analytics.helper.EventParamMap delegate;

  public EventParamMap(com.quatador.mobile.analytics.helper.EventParamMap delegate) {
    super();
    // The given map is stored as is, so later writes through either the wrapper or the original
    // map are seen by both.
    this.delegate = delegate;
  }

  @NonNull
  public static EventParamMap withDefaults(){
    com.quatador.mobile.analytics.helper.EventParamMap eventParamMap =
        com.quatador.mobile.analytics.helper.EventParamMap.create();
    // Starts from a fresh helper map with defaults on, then presets the reason code and a space id
    // of 0. A later eventSpaceId or reasonCode call overwrites these presets.
    eventParamMap.setDefaults(true);
    eventParamMap.put(EventParams.REASON_CODE, Reason.USER_ANALYTICS);
    eventParamMap.put(EventParams.EVENT_SPACE_ID, 0L);
    return new EventParamMap(eventParamMap);
  }

  @Override
  public void clear() {
    delegate.clear();
  }

  @Override
  public <T> boolean contains(Key<T> key) {
    return delegate.contains(key);
  }

  @NonNull
  public EventParamMap customParams(Map<String, ?> params) {
    delegate.put(EventParams.CUSTOM_PARAMS, params);
    return this;
  }

  @NonNull
  public EventParamMap eventSpaceId(long spaceId) {
    delegate.put(EventParams.EVENT_SPACE_ID, spaceId);
    return this;
  }

  @Override
  public <T> T get(Key<T> key) {
    return delegate.get(key);
  }

  @NonNull
  public EventParamMap hostName(String hostName) {
    delegate.put(EventParams.HOST_NAME, hostName);
    return this;
  }

  @Override
  public boolean isEmpty() {
    return delegate.isEmpty();
  }

  @NonNull
  public EventParamMap linkedViews(List<Map<String, String>> cas) {
    delegate.put(EventParams.LINKED_VIEWS, cas);
    return this;
  }

  @NonNull
  public EventParamMap paramPriority(List<String> paramPriority) {
    delegate.put(EventParams.PARAM_PRIORITY, paramPriority);
    return this;
  }

  @Override
  public <T> T put(Key<T> key, T value) {
    // Returns whatever the delegate's put returns for this key.
    return delegate.put(key, value);
  }


  @NonNull
  public EventParamMap reasonCode(Reason reason) {
    delegate.put(EventParams.REASON_CODE, reason);
    return this;
  }

  @NonNull
  public EventParamMap sdkName(String sdkName) {
    delegate.put(EventParams.SDK_NAME, sdkName);
    return this;
  }

  @Override
  public int size() {
    return delegate.size();
  }
  /**
   * userInteraction, if the event is from user interactions
   */
  @NonNull
  public EventParamMap userInteraction(boolean userInteraction) {
    delegate.put(EventParams.USER_INTERACTION, userInteraction);
    return this;
  }
}
