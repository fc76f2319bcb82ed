/*
 * Hands out sans-serif typefaces by weight: each getter passes a weight from 400 to 900 to weight,
 * which builds the typeface on its first request and keeps it in a shared array, so later calls on
 * any thread get the same object.
 */
package com.yahoo.doubleplay.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

/**
 * The news stream's typefaces, one for each weight of its sans-serif family, made once each.
 */
public final class TypefaceHelper {

    /**
     * Indexed by weight divided by 100, so 400 lands in slot 4 and 900 in slot 9.
     */
    private static final Typeface[] CACHE = new Typeface[10];

    private TypefaceHelper() {
    }

    /** The stream's body typeface, regular weight. */
    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getRegularTypeface(Context context) {
        return weight(400);
    }

    public static Typeface getMediumTypeface(Context context) {
        return weight(500);
    }

    public static Typeface getSemiBoldTypeface(Context context) {
        return weight(600);
    }

    public static Typeface getBoldTypeface(Context context) {
        return weight(700);
    }

    public static Typeface getExtraBoldTypeface(Context context) {
        return weight(800);
    }

    public static Typeface getBlackTypeface(Context context) {
        return weight(900);
    }

    private static synchronized Typeface weight(int weight) {
        int index = weight / 100;
        if (CACHE[index] == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CACHE[index] = Typeface.create(Typeface.SANS_SERIF, weight, false);
            } else {
                // Before API 28 only regular and bold exist, so 500 maps to regular and 600
                // through 900 map to bold.
                CACHE[index] = Typeface.create(Typeface.SANS_SERIF, weight >= 600 ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        return CACHE[index];
    }
}
