/*
 * Builds two independent tables at class initialization. One maps RNPropertyType ordinals to case
 * numbers String 1 through Trigger 6. The other maps React Native ReadableType ordinals to Null 1
 * through Array 6. These numbers are local to these tables: PropertyTypeSwitchMap numbers Trigger
 * as 1, not 6, so the two RNPropertyType tables must not be mixed.
 */
package com.evnotro;

import com.facebook.react.bridge.ReadableType;

/** Ordinal lookup tables for switches over {@link RNPropertyType} and {@link ReadableType}. */
public abstract class PropertyReadableSwitchMap {
    public static final int[] $SwitchMap$com$evnotro$RNPropertyType;
    public static final int[] $SwitchMap$com$facebook$react$bridge$ReadableType;

    static {
        // The array is sized from values().length, so each ordinal is in range. A constant absent
        // at run time throws NoSuchFieldError, which its own try swallows, leaving just that slot
        // at 0.
        int[] propertyTypeMapping = new int[RNPropertyType.values().length];
        try {
            propertyTypeMapping[RNPropertyType.String.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            propertyTypeMapping[RNPropertyType.Boolean.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            propertyTypeMapping[RNPropertyType.Number.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            propertyTypeMapping[RNPropertyType.Color.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            propertyTypeMapping[RNPropertyType.Enum.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            propertyTypeMapping[RNPropertyType.Trigger.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evnotro$RNPropertyType = propertyTypeMapping;
        // Only six ReadableType constants get entries; any other constant of that enum reads as 0.
        int[] readableTypeMapping = new int[ReadableType.values().length];
        try {
            readableTypeMapping[ReadableType.Null.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            readableTypeMapping[ReadableType.Boolean.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            readableTypeMapping[ReadableType.Number.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            readableTypeMapping[ReadableType.String.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            readableTypeMapping[ReadableType.Map.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            readableTypeMapping[ReadableType.Array.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$facebook$react$bridge$ReadableType = readableTypeMapping;
    }
}
