package com.yahoo.android.cards.util;

import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;

import java.util.HashMap;
import java.util.Map;

import vendor.analytics.sdk.core.EventCategory;
import vendor.analytics.sdk.core.EventScope;

/**
 * Reports what the user does on the cards' screens to the app's analytics.
 */
public final class CardTracker {

    private CardTracker() {
    }

    /**
     * The horoscope card at the given position now shows the given sign.
     */
    public static void trackHoroscopeChange(int cardPosition, String sign) {
        Map<String, Object> params = new HashMap<>();
        params.put("card_position", cardPosition);
        params.put("sign", sign);
        log("cards_horoscope_changed", params);
    }

    /**
     * The sports card at the given position now follows the given number of teams and leagues.
     */
    public static void logFavoritesCount(int cardPosition, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("card_position", cardPosition);
        params.put("count", count);
        log("cards_sports_favorites", params);
    }

    private static void log(String eventName, Map<String, Object> params) {
        OathAnalytics.logEvent(eventName, EventScope.STANDARD, EventCategory.UNCATEGORIZED,
                EventParamMap.withDefaults().customParams(params));
    }
}
