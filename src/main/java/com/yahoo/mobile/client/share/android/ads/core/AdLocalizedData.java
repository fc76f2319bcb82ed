package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Map;

/**
 * An ad's texts in each locale that it carries, keyed by the locale's name (such as "en_US").
 */
public class AdLocalizedData {
    private final Map<String, String> errorTexts;

    public AdLocalizedData(final Map<String, String> errorTexts) {
        this.errorTexts = errorTexts;
    }

    /** The video error text for the locale, or null where the ad has none. */
    public String getErrorText(final String locale) {
        return errorTexts.get(locale);
    }
}
