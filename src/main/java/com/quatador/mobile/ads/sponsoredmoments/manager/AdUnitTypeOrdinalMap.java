/*
 * The table is filled once, when the class initialises, and gives each of the six listed
 * AdUnitType constants a case number from 1 to 6.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager;

import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitType;

/**
 * Maps {@link AdUnitType} ordinals to switch case indices.
 */
public abstract class AdUnitTypeOrdinalMap {
  public static final int[] $SwitchMap$com$oath$mobile$ads$sponsoredmoments$models$AdUnitType;

  static {
    // The array is sized from values(), so every ordinal has a slot; any type not assigned below
    // keeps 0, which matches none of the cases.
    int[] map = new int[AdUnitType.values().length];
    // Each assignment has its own try, so a NoSuchFieldError for one constant leaves the others
    // set; for example, GAM_DISPLAY's slot holds 1.
    try {
      map[AdUnitType.GAM_DISPLAY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[AdUnitType.TABOOLA_CLASSIC.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      map[AdUnitType.TABOOLA_CLASSIC_STREAM.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      map[AdUnitType.TABOOLA_CLASSIC_STREAM_SINGLE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      map[AdUnitType.TABOOLA_NATIVE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      map[AdUnitType.TABOOLA_NATIVE_STREAM.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$oath$mobile$ads$sponsoredmoments$models$AdUnitType = map;
  }
}
