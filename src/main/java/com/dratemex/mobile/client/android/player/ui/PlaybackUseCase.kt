package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction
import com.dratemex.mobile.client.android.player.ui.notification.PlaybackNotificationService

/**
 * What a player view plays, and the audio attributes its audio focus request carries: audio
 * (music), video or a cast session (movie). Parcelled by name ([PlaybackUseCaseCreator]).
 */
enum class PlaybackUseCase(val audioAttributes: AudioAttributes) : Parcelable {
    AUDIO(attributes(AudioAttributes.CONTENT_TYPE_MUSIC)),
    VIDEO(attributes(AudioAttributes.CONTENT_TYPE_MOVIE)),
    CAST(attributes(AudioAttributes.CONTENT_TYPE_MOVIE));

    /**
     * Starts the app's playback notification service (a [PlaybackNotificationService] that its
     * manifest declares) for the player; with none declared there is nothing to start.
     */
    fun startNotificationService(context: Context, playerId: String?) {
        notificationService(context)?.let {
            context.startService(Intent(context, it).putExtra(EXTRA_USE_CASE, name).putExtra(EXTRA_PLAYER_ID, playerId))
        }
    }

    /** Hands an action ([NotificationAction] or [NotificationServiceAction]) to that service. */
    fun dispatchNotificationServiceAction(context: Context, action: java.io.Serializable) {
        notificationService(context)?.let {
            context.startService(Intent(context, it).putExtra(EXTRA_USE_CASE, name).putExtra(EXTRA_ACTION, action))
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackUseCase> = PlaybackUseCaseCreator()
        const val EXTRA_USE_CASE = "playback_use_case"
        const val EXTRA_PLAYER_ID = "player_id"
        const val EXTRA_ACTION = "notification_action"

        /** The service of the app's manifest that extends [PlaybackNotificationService], if any. */
        private fun notificationService(context: Context): Class<*>? =
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES).services
                ?.mapNotNull { runCatching { Class.forName(it.name) }.getOrNull() }
                ?.firstOrNull { PlaybackNotificationService::class.java.isAssignableFrom(it) }
    }
}

private fun attributes(contentType: Int): AudioAttributes =
    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(contentType).build()
