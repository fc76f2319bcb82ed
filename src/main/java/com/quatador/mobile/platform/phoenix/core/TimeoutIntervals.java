/*
 * Lists the six app-lock timeout choices, each giving its length in milliseconds, a localized
 * label and the id of its radio button on the security screen. get maps stored milliseconds to a
 * constant, and lookup maps a radio id back to one. Both fall back to ONE_MINUTE for any unmatched
 * input, which is why neither method tests for ONE_MINUTE itself. SecurityActivity uses
 * get(...).viewId() to check the radio button for the stored timeout.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import java.util.concurrent.TimeUnit;

enum TimeoutIntervals {
  FIFTEEN_SECONDS {
    @Override
    public long value() {
      // 15000 ms.
      return TimeUnit.SECONDS.toMillis(15);
    }

    @Override
    public String description(final Context context) {
      return context.getString(PhoenixStrings.phoenix_security_timeout_15_seconds);
    }

    @Override
    public int viewId() {
      return PhoenixIds.phoenix_security_timeout_0;
    }
  },
  ONE_MINUTE {
    @Override
    public long value() {
      // 60000 ms.
      return TimeUnit.MINUTES.toMillis(1);
    }

    @Override
    public String description(final Context context) {
      return context.getString(PhoenixStrings.phoenix_security_timeout_1_minute);
    }

    @Override
    public int viewId() {
      return PhoenixIds.phoenix_security_timeout_1;
    }
  },
  FIVE_MINUTES {
    @Override
    public long value() {
      // 300000 ms.
      return TimeUnit.MINUTES.toMillis(5);
    }

    @Override
    public String description(final Context context) {
      return context.getString(PhoenixStrings.phoenix_security_timeout_5_minutes);
    }

    @Override
    public int viewId() {
      return PhoenixIds.phoenix_security_timeout_2;
    }
  },
  FIFTEEN_MINUTES {
    @Override
    public long value() {
      // 900000 ms.
      return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    public String description(final Context context) {
      return context.getString(PhoenixStrings.phoenix_security_timeout_15_minutes);
    }

    @Override
    public int viewId() {
      return PhoenixIds.phoenix_security_timeout_3;
    }
  },
  THIRTY_MINUTES {
    @Override
    public long value() {
      // 1800000 ms.
      return TimeUnit.MINUTES.toMillis(30);
    }

    @Override
    public String description(final Context context) {
      return context.getString(PhoenixStrings.phoenix_security_timeout_30_minutes);
    }

    @Override
    public int viewId() {
      return PhoenixIds.phoenix_security_timeout_4;
    }
  },
  ONE_HOUR {
    @Override
    public long value() {
      // 3600000 ms.
      return TimeUnit.HOURS.toMillis(1);
    }

    @Override
    public String description(final Context context) {
      return context.getString(PhoenixStrings.phoenix_security_timeout_1_hour);
    }

    @Override
    public int viewId() {
      return PhoenixIds.phoenix_security_timeout_5;
    }
  };

  /**
   * Milliseconds, compared by exact equality in get.
   */
  public abstract long value();

  public abstract String description(final Context context);

  public abstract int viewId();

  /**
   * Only exact matches count. For example, 300000 gives FIVE_MINUTES, while 90000 or a negative
   * value gives ONE_MINUTE.
   */
  public static TimeoutIntervals get(long interval) {
    if (interval == FIFTEEN_SECONDS.value()) {
      return FIFTEEN_SECONDS;
    }

    if (interval == FIVE_MINUTES.value()) {
      return FIVE_MINUTES;
    }

    if (interval == FIFTEEN_MINUTES.value()) {
      return FIFTEEN_MINUTES;
    }

    if (interval == THIRTY_MINUTES.value()) {
      return THIRTY_MINUTES;
    }

    if (interval == ONE_HOUR.value()) {
      return ONE_HOUR;
    }

    return ONE_MINUTE;
  }

  /**
   * The inverse of viewId. phoenix_security_timeout_1 and any id not listed here both give
   * ONE_MINUTE.
   */
  public static TimeoutIntervals lookup(int resId) {
    if (resId == PhoenixIds.phoenix_security_timeout_0) {
      return FIFTEEN_SECONDS;
    }

    if (resId == PhoenixIds.phoenix_security_timeout_2) {
      return FIVE_MINUTES;
    }

    if (resId == PhoenixIds.phoenix_security_timeout_3) {
      return FIFTEEN_MINUTES;
    }

    if (resId == PhoenixIds.phoenix_security_timeout_4) {
      return THIRTY_MINUTES;
    }

    if (resId == PhoenixIds.phoenix_security_timeout_5) {
      return ONE_HOUR;
    }

    return ONE_MINUTE;
  }
}
