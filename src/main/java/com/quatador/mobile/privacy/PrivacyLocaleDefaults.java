/*
 * Interface constants give a default country code from Locale.US and a language code from
 * Locale.ENGLISH, plus two fixed strings, brand and isTvAPP.
 */
package com.quatador.mobile.privacy;

import java.util.Locale;

public interface PrivacyLocaleDefaults {

    /**
     * Interface fields are implicitly static and final, so these cannot be reassigned even without
     * final.
     */
    public static String countryCode = Locale.US.getCountry();
    public static String languageCode = Locale.ENGLISH.getLanguage();

    public static String brandDefault() {
        return  "brand";
    }

    final public static String brand = brandDefault();

    public static String isTvAppdefault() {
        return "isTvAPP";
    }

    final public static String isTvApp = isTvAppdefault();

}
