/*
 * Lookup table from each BCookieProvider.DeviceIdSource ordinal to a fixed case number. It is
 * filled once in the static initializer, so switch code can branch on 1 to 4 regardless of the
 * order in which the enum declares its constants.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;

/**
 * Maps {@link BCookieProvider.DeviceIdSource} ordinals to switch case indices.
 */
public abstract class DeviceIdSourceMapping {
  /**
   * Sized to the current number of constants; any ordinal that is not assigned below keeps the
   * default 0.
   */
  public static final int[] $SwitchMap$com$yahoo$data$bcookieprovider$BCookieProvider$DeviceIdSource =
      new int[BCookieProvider.DeviceIdSource.values().length];

  static {
    // Each assignment sits in its own try, so a NoSuchFieldError for one constant skips only that
    // entry and the others are still filled.
    try {
      $SwitchMap$com$yahoo$data$bcookieprovider$BCookieProvider$DeviceIdSource[BCookieProvider.DeviceIdSource.ADVERTISER_ID.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$yahoo$data$bcookieprovider$BCookieProvider$DeviceIdSource[BCookieProvider.DeviceIdSource.AMAZON_ADVERTISER_ID.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$yahoo$data$bcookieprovider$BCookieProvider$DeviceIdSource[BCookieProvider.DeviceIdSource.ANDROID_ID.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$yahoo$data$bcookieprovider$BCookieProvider$DeviceIdSource[BCookieProvider.DeviceIdSource.UUID.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
