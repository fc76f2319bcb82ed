package com.dratemex.mobile.client.android.player.ui.behaviors

/**
 * A behavior that runs its work when its scheduled task comes due (`SafeRunnableTask` kind 4).
 */
interface ScheduledBehavior {
    fun onScheduled()
}
