package com.yahoo.doubleplay.config;

import java.util.Locale;

/**
 * The stream's language and region, taken from the device's locale.
 */
public class LocaleConfig {

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The region of the device's locale when it speaks lang; else lang's own region (its code). */
    public static String getRegion(String lang) {
        Locale locale = Locale.getDefault();
        return lang.equals(locale.getLanguage()) ? locale.getCountry() : lang.toUpperCase(Locale.US);
    }

    /** Language and region, e.g. en-US, which keeps the stream of one locale apart from others. */
    public String getLocaleKey() {
        String lang = getLanguage();
        return lang + "-" + getRegion(lang);
    }
}
