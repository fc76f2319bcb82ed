/*
 * Maps numeric condition codes to enum constants and picks a drawable for each constant for day or
 * night display. Callers look a constant up by code in the companion map, then ask it for an icon.
 * A constant given only one drawable uses it at both times of day, because the omitted night id
 * defaults to -1 and getIconResource then falls back to the day id.
 */
package com.yahoo.doubleplay.weather.model

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.fuji.R

/**
 * Enum that maps weather condition codes to their day and night icon resources.
 */
enum class WeatherCondition(
    private val conditionCode: Int,
    @field:DrawableRes private val dayIconResId: Int,
    @field:DrawableRes private val nightIconResId: Int = -1
) {
    TORNADO(0, R.drawable.fuji_tornado_large),
    TROPICAL_STORM(1, R.drawable.fuji_tropical_storm_large),
    HURRICANE(2, R.drawable.fuji_hurricane_large),
    SEVERE_THUNDERSTORMS(3, R.drawable.fuji_strong_thunder_storms_large),
    THUNDERSTORMS(4, R.drawable.fuji_thunder_storms_large),
    RAIN_AND_SNOW(5, R.drawable.fuji_rain_snow_large),
    RAIN_AND_SLEET(6, R.drawable.fuji_rain_sleet_large),
    /**
     * This constant, SNOW_FLURRIES and UNKNOWN take their drawable from a different R class than
     * the other constants.
     */
    SNOW_AND_SLEET(7, com.yahoo.mobile.client.android.yahoo.R.drawable.ic_weather_sleet_mix_day_night),
    FREEZING_DRIZZLE(8, R.drawable.fuji_freezing_drizzle_large),
    DRIZZLE(9, R.drawable.fuji_drizzle_large),
    FREEZING_RAIN(10, R.drawable.fuji_freezing_rain_large),
    SHOWERS(11, R.drawable.fuji_showers_large),
    RAIN(12, R.drawable.fuji_rain_large),
    SNOW_FLURRIES(13, com.yahoo.mobile.client.android.yahoo.R.drawable.ic_weather_flurries_day_night),
    SNOW_SHOWERS(14, R.drawable.fuji_snow_showers_large),
    BLOWING_SNOW(15, R.drawable.fuji_blowing_snow_large),
    SNOW(16, R.drawable.fuji_snow_large),
    HAIL(17, R.drawable.fuji_hail_large),
    SLEET(18, R.drawable.fuji_sleet_large),
    DUST(19, R.drawable.fuji_dust_large),
    /**
     * Passing the same id for day and night gives the same result as omitting the night id, so
     * isNight changes nothing for this constant.
     */
    FOGGY(20, R.drawable.fuji_fog_large, R.drawable.fuji_fog_large),
    HAZE(21, R.drawable.fuji_haze_large),
    SMOKY(22, R.drawable.fuji_smoke_large),
    BREEZY(23, R.drawable.fuji_breezy_large),
    WINDY(24, R.drawable.fuji_windy_large),
    COLD(25, R.drawable.fuji_clear_large, R.drawable.fuji_clear_large),
    CLOUDY(26, R.drawable.fuji_cloudy_large),
    MOSTLY_CLOUDY_NIGHT(27, R.drawable.fuji_mostly_cloudy_night_large),
    MOSTLY_CLOUDY_DAY(28, R.drawable.fuji_mostly_cloudy_day_large),
    /**
     * Although named for night, this constant returns the day drawable when isNight is false and
     * the night drawable when it is true, the same as PARTLY_CLOUDY_DAY.
     */
    PARTLY_CLOUDY_NIGHT(
        29,
        R.drawable.fuji_partly_cloudy_day_large,
        R.drawable.fuji_partly_cloudy_night_large
    ),
    PARTLY_CLOUDY_DAY(
        30,
        R.drawable.fuji_partly_cloudy_day_large,
        R.drawable.fuji_partly_cloudy_night_large
    ),
    CLEAR_NIGHT(31, R.drawable.fuji_clear_large, R.drawable.fuji_clear_large),
    SUNNY(32, R.drawable.fuji_sunny_large, R.drawable.fuji_sunny_large),
    MOSTLY_CLEAR_NIGHT(33, R.drawable.fuji_mostly_clear_large, R.drawable.fuji_mostly_clear_large),
    MOSTLY_SUNNY(34, R.drawable.fuji_mostly_sunny_large, R.drawable.fuji_mostly_sunny_large),
    MIXED_RAIN_AND_HAIL(35, R.drawable.fuji_mixed_rain_hail_large),
    HOT(36, R.drawable.fuji_hot_large, R.drawable.fuji_hot_large),
    ISOLATED_THUNDERSTORMS(
        37,
        R.drawable.fuji_isolated_t_storms_large,
        R.drawable.fuji_isolated_t_storms_large
    ),
    SCATTERED_THUNDERSTORMS(
        38,
        R.drawable.fuji_scattered_t_storms_day_large,
        R.drawable.fuji_scattered_thunderstorms_night_large
    ),
    SCATTERED_SHOWERS_DAY(39, R.drawable.fuji_scattered_showers_day_large),
    HEAVY_RAIN(40, R.drawable.fuji_heavy_rain_large),
    SCATTERED_SNOW_SHOWERS_DAY(41, R.drawable.fuji_scattered_snow_showers_day_large),
    HEAVY_SNOW(42, R.drawable.fuji_heavy_snow_large),
    BLIZZARD(43, R.drawable.fuji_blizzard_large),
    NOT_AVAILABLE(44, R.drawable.fuji_not_available_large),
    SCATTERED_SHOWERS_NIGHT(45, R.drawable.fuji_scattered_showers_night_large),
    SCATTERED_SNOW_SHOWERS_NIGHT(46, R.drawable.fuji_scattered_snow_showers_night_large),
    SCATTERED_THUNDERSHOWERS(
        47,
        R.drawable.fuji_scattered_thunderstorms_night_large,
        R.drawable.fuji_scattered_thunderstorms_night_large
    ),
    /**
     * Code 3200 breaks the 0–47 run, so codes cannot stand in for ordinals, and lookups must go
     * through codeToWeatherCondition.
     */
    UNKNOWN(3200, com.yahoo.mobile.client.android.yahoo.R.drawable.ic_weather_na);

    @DrawableRes
    fun getIconResource(isNight: Boolean): Int {
        // Night wins only when a real night id was supplied. RAIN.getIconResource(true) finds -1
        // and returns fuji_rain_large, while SCATTERED_THUNDERSTORMS.getIconResource(true) returns
        // its night drawable.
        return if (isNight && nightIconResId != -1) nightIconResId else dayIconResId
    }

    companion object {
        @JvmField
        val codeToWeatherCondition: Map<Int, WeatherCondition>

        init {
            // The map is built once when the companion initializes. Each code is unique, so no
            // constant overwrites another, and a code outside the table yields null from get
            // rather than UNKNOWN.
            codeToWeatherCondition = values().associateBy(WeatherCondition::conditionCode)
        }
    }
}
