/*
 * Shows the playback position as elapsed time, H:MM:SS from one hour on and MM:SS below it, and
 * refreshes the accessibility description from position and duration.
 */
package com.dratemex.mobile.client.android.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

class TimeWatchedControl @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PlayTimeControlView(context, attrs, defStyleAttr) {
    @SuppressLint("DefaultLocale")
    override fun updateTime(newPosition: Long, duration: Long) {
        // Truncates to whole seconds: 3,725,400 ms gives 3725 s, that is 1 h, 2 min, 5 s, shown as
        // "1:02:05"; anything under 1000 ms, or negative, shows "00:00".
        val seconds: Int = (newPosition / 1000).toInt()
        var text: String
        if (seconds > 0) {
            val secondsDisplay: Int = seconds % 60 // 0-59
            val minutesDisplay: Int = (seconds / 60) % 60 // 0-59
            val hoursDisplay: Int = seconds / 3600
            if (hoursDisplay > 0) {
                // Hours are neither padded nor capped, so 100 hours shows as "100:00:00".
                text = "$hoursDisplay:" + String.format("%02d:%02d", minutesDisplay, secondsDisplay)
            } else {
                text = String.format("%02d:%02d", minutesDisplay, secondsDisplay)
            }
        } else {
            text = "00:00"
        }
        this.text = text

        // refresh the accessibility description
        UIAccessibilityUtil.setTimeRemainingDescription(this, newPosition, duration)
    }
}
