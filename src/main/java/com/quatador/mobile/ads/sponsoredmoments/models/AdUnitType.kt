package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * Allowed ad unit types
 */
enum class AdUnitType(val value: String) {
    GAM_DISPLAY("ADUNIT_TYPE_GAM_DISPLAY"), //GAM ad units
    TABOOLA_CLASSIC("ADUNIT_TYPE_TABOOLA_CLASSIC"),
    TABOOLA_CLASSIC_STREAM("ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM"),
    TABOOLA_CLASSIC_STREAM_SINGLE("ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE"),
    TABOOLA_NATIVE("ADUNIT_TYPE_TABOOLA_NATIVE"),
    TABOOLA_NATIVE_STREAM("ADUNIT_TYPE_TABOOLA_NATIVE_STREAM");

    /**
     * Empty companion object lets other files declare extension functions callable as
     * AdUnitType.someFunction().
     */
    companion object {
        /** The type whose remote config value is [value]; null for an unknown one. */
        @JvmStatic
        fun findByValue(value: String?): AdUnitType? = values().firstOrNull { it.value == value }
    }
}
