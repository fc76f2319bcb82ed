package com.yahoo.android.cards.cards.weather;

import com.yahoo.android.cards.model.Card;

import java.util.Calendar;

/**
 * The weather card: the conditions of one place. Its sunrise and sunset tell a forecast hour's
 * day from its night.
 */
public class WeatherCard extends Card {
    public Calendar sunriseTime;
    public Calendar sunsetTime;

    public Calendar getSunrise() {
        return sunriseTime;
    }

    public Calendar getSunset() {
        return sunsetTime;
    }
}
