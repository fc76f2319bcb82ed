/*
 * Records a change in how the player is presented as a telemetry event with three optional
 * strings: mode, name and type. Equality and hashing look at experienceMode alone. The nested
 * ExperienceMode enum lists mode strings such as "fullscreen" and "picture_in_picture".
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

/**
 * experienceMode defaults to null, so the event can be built with no arguments; the older video
 * SDK's presentations also give the experience's name and type.
 */
class ExperienceUpdateEvent @JvmOverloads constructor(
    val experienceMode: String? = null,
    val experienceName: String? = null,
    val experienceType: String? = null,
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.EXPERIENCE_UPDATE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * Each constant carries a lowercase string in mode, e.g. FULL_SCREEN_EXP_MODE.mode is
     * "fullscreen". experienceMode is typed String, so it holds such a string rather than the
     * constant itself.
     */
    enum class ExperienceMode(val mode: String) {
        LIGHT_BOX_EXP_MODE("lightbox_mode"),
        FULL_SCREEN_EXP_MODE("fullscreen"),
        WINDOWED_EXP_MODE("windowed"),
        PIP_EXP_MODE("picture_in_picture"),
        POPOUT_EXP_MODE("popout"),
        CHROMECAST_EXP_MODE("chromecast")
    }

    override fun toString(): String {
        return "ExperienceUpdateEvent(experienceMode=$experienceMode, experienceName=$experienceName, experienceType=$experienceType)"
    }

    /**
     * Two events are equal when their experienceMode strings match, even if experienceName or
     * experienceType differ. Two null modes also count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExperienceUpdateEvent) return false

        if (experienceMode != other.experienceMode) return false

        return true
    }

    /**
     * Depends only on experienceMode, with null giving 0, so any two events that equals treats as
     * equal share a hash.
     */
    override fun hashCode(): Int {
        var result = experienceMode?.hashCode() ?: 0
        result = 31 * result
        result = 31 * result
        return result
    }
}
