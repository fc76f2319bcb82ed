package com.yahoo.android.cards.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The cards library's locale rules.
 */
public final class LocaleUtils {
    /** Countries (ISO 3166 codes) whose usual clock shows 12 hours with AM and PM. */
    private static final Set<String> TWELVE_HOUR_COUNTRIES = new HashSet<String>(Arrays.asList(
            "US", "CA", "AU", "NZ", "IN", "PH", "PK", "BD", "EG", "SA", "JO", "MY", "CO", "SV", "HN", "NI"));

    private LocaleUtils() {
    }

    public static boolean usesTwelveHourClock(String country) {
        return country != null && TWELVE_HOUR_COUNTRIES.contains(country.toUpperCase(java.util.Locale.US));
    }
}
