package com.yahoo.android.cards.cards.weather.util;

import com.yahoo.mobile.client.android.yahoo.R;

import java.util.Calendar;

/**
 * The weather card's temperature unit and condition pictures. Condition codes are the weather
 * service's 0 to 47; any other code gets the clear-sky picture.
 */
public final class WeatherIcons {
    private WeatherIcons() {
    }

    /** A Celsius temperature in whole degrees Fahrenheit, rounded. */
    public static int toFahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5f + 32);
    }

    /** Whether the time of day of time is before sunrise's or after sunset's; day when either is unknown. */
    public static boolean isNightTime(Calendar time, Calendar sunrise, Calendar sunset) {
        if (time == null || sunrise == null || sunset == null) {
            return false;
        }
        int minute = minuteOfDay(time);
        return minute < minuteOfDay(sunrise) || minute > minuteOfDay(sunset);
    }

    private static int minuteOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    public static int getIconResource(int conditionCode, boolean isNightTime) {
        switch (conditionCode) {
            case 0: case 1: case 2: case 3: case 4: case 37: case 38: case 39: case 45: case 47:
                return R.drawable.weather_storm;
            case 5: case 6: case 7: case 10: case 13: case 14: case 15: case 16: case 17: case 18:
            case 41: case 42: case 43: case 46:
                return R.drawable.weather_snow;
            case 8: case 9: case 11: case 12: case 35: case 40:
                return R.drawable.weather_rain;
            case 19: case 20: case 21: case 22:
                return R.drawable.weather_fog;
            case 26: case 27: case 28: case 29: case 30: case 44:
                return R.drawable.weather_cloudy;
            default:
                return isNightTime ? R.drawable.weather_clear_night : R.drawable.weather_clear_day;
        }
    }
}
