package com.dratemex.mobile.client.android.player.ui.notification

import java.io.Serializable

/**
 * What the playback notification is told to do: show the playing item (`NotificationAction()`),
 * [PAUSE] or [RELEASE]. Handed to the app's [PlaybackNotificationService] in the intent that
 * starts it.
 */
open class NotificationAction(val name: String = "PLAY") : Serializable {
    companion object {
        @JvmField
        val PAUSE = NotificationAction("PAUSE")

        @JvmField
        val RELEASE = NotificationAction("RELEASE")
    }
}

/** What the playback notification service itself is told to do: [STOP] when the activity goes. */
enum class NotificationServiceAction {
    STOP
}
