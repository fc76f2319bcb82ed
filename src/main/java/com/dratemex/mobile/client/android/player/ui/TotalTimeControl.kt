/*
 * Shows the content duration in the same H:MM:SS or MM:SS form; the position is used only for the
 * accessibility description.
 */
package com.dratemex.mobile.client.android.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

class TotalTimeControl @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PlayTimeControlView(context, attrs, defStyleAttr) {
    @SuppressLint("DefaultLocale")
    override fun updateTime(newPosition: Long, duration: Long) {

        // Converts to Int milliseconds before dividing: 600,000 ms gives 600 s, shown as "10:00";
        // zero or negative values show "00:00".
        val seconds = duration.toInt() / 1000
        if (seconds <= 0) {
            text = "00:00"
        } else {
            val secondsDisplay = seconds % 60 // 0-59
            val minutesDisplay = seconds / 60 % 60 // 0-59
            val hoursDisplay = seconds / 60 / 60
            var hrString = ""
            if(hoursDisplay > 0){
                hrString = "$hoursDisplay:"
            }
            text = hrString + String.format("%02d:%02d", minutesDisplay, secondsDisplay)
        }
        UIAccessibilityUtil.setTimeRemainingDescription(this, newPosition, duration)

    }


}
