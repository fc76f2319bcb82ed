package androidx.media3.ui

import android.view.View
import android.widget.PopupMenu
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView
import com.dratemex.mobile.client.android.player.ui.MultiAudioControlView
import com.dratemex.mobile.client.android.player.ui.MuteControlView

/**
 * The player controls' click listener in the Media3 UI package, built with its
 * view and a kind: 18 retries an [ErrorHandlingView]'s failed playback (the panel hides, the player
 * reloads its source where it stood), 19 lets a [MultiAudioControlView] pick the audio language, 20
 * toggles a [MuteControlView]'s mute (the unmuted volume is restored, the media item keeps the
 * user's choice), 27 is a skippable ad's skip tap (the control hides; the player has no skip call).
 */
class ControlClickListener(@JvmField val target: View, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            18 -> {
                val view = target as ErrorHandlingView
                view.visibility = View.GONE
                (view.player as VDMSPlayerImpl?)?.reloadCurrentSource()
            }
            19 -> {
                val view = target as MultiAudioControlView
                val player = view.player as VDMSPlayerImpl? ?: return
                PopupMenu(view.context, view).apply {
                    view.availableAudioTracks.forEach { menu.add(it) }
                    setOnMenuItemClickListener { item ->
                        val language = item.title.toString()
                        player.audioTracks?.firstOrNull { it.language == language }?.let {
                            view.selectedLanguage = language
                            player.selectTrack(it)
                        }
                        true
                    }
                }.show()
            }
            20 -> {
                val view = target as MuteControlView
                val player = view.player as VDMSPlayerImpl? ?: return
                val mute = !MuteControlView.isPlayerMuted(player)
                if (mute) view.savedVolume = player.volume
                player.volume = if (mute) 0f else if (view.savedVolume > 0f) view.savedVolume else 1f
                view.userMuteOverride = true
                player.currentMediaItem?.customInfo?.put("user_interaction.user_mute_state", mute.toString())
                view.updateMuteIcon(mute, false)
            }
            27 -> target.visibility = View.GONE
        }
    }
}
