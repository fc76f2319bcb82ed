package com.yahoo.android.cards.cards.weather.model;

import java.util.Calendar;

/**
 * One hour of the weather card's forecast: its time, temperature in degrees Celsius, whether it
 * is shown in Celsius, and its condition.
 */
public class ForecastDay {
    private final Calendar time;
    private final int temperature;
    private final boolean celsius;
    private final int conditionCode;
    private final String conditionText;

    public ForecastDay(Calendar time, int temperature, boolean celsius, int conditionCode, String conditionText) {
        this.time = time;
        this.temperature = temperature;
        this.celsius = celsius;
        this.conditionCode = conditionCode;
        this.conditionText = conditionText;
    }

    public Calendar time() {
        return time;
    }

    public int temperature() {
        return temperature;
    }

    public boolean isCelsius() {
        return celsius;
    }

    public int conditionCode() {
        return conditionCode;
    }

    public String conditionText() {
        return conditionText;
    }
}
