package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Map;

/**
 * An ad's texts in each locale that it carries, keyed by the locale's name (such as "en_US").
 */
public class AdLocalizedData {
    private final Map<String, String> errorTexts;
    private final Map<String, String> replayTexts;

    public AdLocalizedData(final Map<String, String> errorTexts) {
        this(errorTexts, java.util.Collections.<String, String>emptyMap());
    }

    public AdLocalizedData(final Map<String, String> errorTexts, final Map<String, String> replayTexts) {
        this.errorTexts = errorTexts;
        this.replayTexts = replayTexts;
    }

    /** The video error text for the locale, or null where the ad has none. */
    public String getErrorText(final String locale) {
        return errorTexts.get(locale);
    }

    /** The video's replay button text for the locale, or null where the ad has none. */
    public String getReplayText(final String locale) {
        return replayTexts.get(locale);
    }
}
