package com.yahoo.doubleplay.common.util;

/** Number helpers of the news SDK's views. */
public final class MathUtils {
    private MathUtils() {}

    public static boolean isEven(int number) {
        return number % 2 == 0;
    }
}
