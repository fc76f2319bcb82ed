/*
 * Maps the two ways of scrubbing to the strings "scrub" and "tap".
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

enum class ScrubEventType(val type: String) {
    SEEK_BAR("scrub"), DOUBLE_TAP("tap")
}
