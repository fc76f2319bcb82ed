/*
 * Holds fixed lookup tables for locale tags: a language-code substitution, region-to-script codes,
 * and full zh tags with the script inserted, plus a reference to the privacy-page table kept in
 * AdsUIUtils.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Mappings between locale tags and their script forms.
 */
public abstract class LocaleTagUtils {

    private static final Map<String, String> localeTagMap = Map.ofEntries(
            new AbstractMap.SimpleEntry<>("in", "id")
    );

    private static final Map<String, String> scriptTagMap = Map.ofEntries(
            new AbstractMap.SimpleEntry<>("HK", "Hant"),
            new AbstractMap.SimpleEntry<>("TW", "Hant"),
            new AbstractMap.SimpleEntry<>("CN", "Hans")
    );

    /**
     * Example: get("zh-TW") gives "zh-Hant-TW", while an unlisted tag such as "zh-SG" gives null;
     * Map.ofEntries maps are immutable and reject null keys.
     */
    public static final Map<String, String> script2LocaleTagMap = Map.ofEntries(
            new AbstractMap.SimpleEntry<>("zh-HK", "zh-Hant-HK"),
            new AbstractMap.SimpleEntry<>("zh-TW", "zh-Hant-TW"),
            new AbstractMap.SimpleEntry<>("zh-CN", "zh-Hans-CN")
    );

    /** The ads privacy page of each locale tag (AdsUIUtils' table). */
    public static final Map adsUiMap = AdsUIUtils.privacyUrlsByLocale;
}
