/*
 * Turns system settings changes into a stream of music-stream volume levels. Each subscription
 * registers its own content observer on the system settings URI, reads the current STREAM_MUSIC
 * volume on every change and unregisters the observer when disposed. Consecutive equal levels are
 * dropped.
 */
package com.yahoo.doubleplay.shorts

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.provider.Settings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class VolumeChangeEvents(val context: Context?, val audioManager: AudioManager) {
    val events: Observable<VolumeIndex> =
        Observable.create(ObservableOnSubscribe<VolumeIndex> { emitter ->
            val contentObserver = ContentChangeObserver {
                val volumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                emitter.onNext(VolumeIndex(volumeIndex))
            }

            // A null context fails the subscription with a NullPointerException error; descendants
            // are included, so a change under any settings sub-URI triggers a volume read.
            context!!.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver)

            emitter.setCancellable {
                context.contentResolver.unregisterContentObserver(contentObserver)
            }
        }).distinctUntilChanged()

    class ContentChangeObserver(private val onChangeAction: () -> Unit) : ContentObserver(null) {

        final override fun deliverSelfNotifications(): Boolean = false

        final override fun onChange(selfChange: Boolean) = onChangeAction()

    }

    data class VolumeIndex(val index: Int)
}
