package com.yahoo.doubleplay.region;

import java.util.Arrays;
import java.util.Locale;

/**
 * The regions that the news stream serves, as language-country codes (e.g. en-US), and the one
 * that the user picked, kept for the process; it starts as the device's own region where that is
 * served, else the first one.
 */
public final class Regions {

    public static final String[] SUPPORTED_REGIONS = {
            "en-US", "en-GB", "en-CA", "en-AU", "en-IN", "fr-FR", "de-DE", "es-ES", "it-IT", "ar-AE"
    };

    private static final Regions INSTANCE = new Regions();

    private String currentRegion;

    private Regions() {
        Locale locale = Locale.getDefault();
        String device = locale.getLanguage() + "-" + locale.getCountry();
        currentRegion = Arrays.asList(SUPPORTED_REGIONS).contains(device) ? device : SUPPORTED_REGIONS[0];
    }

    public static Regions getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentRegion() {
        return currentRegion;
    }

    public synchronized void setCurrentRegion(String region) {
        currentRegion = region;
    }

    public static String getLanguage(String region) {
        return region.split("-")[0];
    }

    public static String getCountry(String region) {
        String[] parts = region.split("-");
        return parts.length > 1 ? parts[1] : "";
    }

    public static boolean isArabicLocale(Locale locale) {
        return "ar".equals(locale.getLanguage());
    }

    public static boolean isArabicRegion(String region) {
        return "ar".equals(getLanguage(region));
    }
}
