/*
 * Image toggle showing a muted or unmuted icon for the bound player, with a mute state saved on
 * each media item as a "true"/"false" string under customInfo key
 * "user_interaction.user_mute_state". On rebind it first writes the old player's state to that
 * player's current item, but only when the item has a user override and no stored value yet. For a
 * new player not flagged wasPlaying, it restores the stored state, records whether an override
 * exists and redraws the icon with force. The volume listener is moved from the old player to the
 * new one. Icons come from XML attributes, then theme attributes, then built-in drawables.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.ui.ControlClickListener
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

open class MuteControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {
    @JvmField
    val mutedIconRes: Int
    @JvmField
    val unmutedIconRes: Int

    /**
     * Holds a reference to the currently bound player.
     */
    @JvmField
    var player: VDMSPlayer? = null

    /**
     * Indicate whether we should start in unmuted state.
     */
    @JvmField
    val startUnmuted: Boolean

    /**
     * Indicate whether the current media item carries a user mute state.
     */
    @JvmField
    var userMuteOverride = false

    /**
     * Holds the state of whether player is muted or not
     */
    @JvmField
    var muted = false

    @JvmField
    var savedVolume = 0f

    /**
     * Added to each player bound here and removed from it on rebind.
     */
    @JvmField
    val volumeListener = PlayerEventAdapter(this, 3)

    @JvmField
    val stateHolder = ListenerHolder()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MuteControlView)
        try {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                R.attr.srcMute, typedValue, true
            )
            var mutedResourceId = typedValue.resourceId
            if (mutedResourceId == 0) {
                mutedResourceId = R.drawable.ic_volume_muted
            }
            var unmutedResourceId: Int
            context.theme.resolveAttribute(
                R.attr.srcUnMute, typedValue, true
            )
            unmutedResourceId = typedValue.resourceId
            if (unmutedResourceId == 0) {
                unmutedResourceId = R.drawable.ic_volume_un_muted
            }

            // The XML srcMute and srcUnMute values win over the theme values resolved above, which
            // in turn win over the built-in drawables.
            mutedIconRes = typedArray.getResourceId(R.styleable.MuteControlView_srcMute, mutedResourceId)
            unmutedIconRes =
                typedArray.getResourceId(R.styleable.MuteControlView_srcUnMute, unmutedResourceId)

            startUnmuted = typedArray.getBoolean(R.styleable.MuteControlView_startUnMuted, false)
            if (startUnmuted) {
                // Runs only after both icon ids are assigned, since updateMuteIcon reads them.
                // Forcing draws the unmuted icon even though muted is already false.
                updateMuteIcon(false, true)
            }
        } finally {
            typedArray.recycle()
        }

        setOnClickListener(ControlClickListener(this, 20))
    }

    final override fun bind(player: VDMSPlayer?) {
        // remove event listening from old player
        if (this.player != null) {
            // update custom info of item with current mute state
            val item = (this.player as VDMSPlayerImpl?)!!.currentMediaItem
            if (item != null && userMuteOverride) {
                // An existing stored value is left untouched, so this step only fills in a missing
                // entry.
                if (!item.customInfo.containsKey("user_interaction.user_mute_state")) {
                    // For example, a player not flagged wasPlaying with volume 0 is stored as
                    // "true".
                    val muteState = isPlayerMuted(this.player)
                    item.customInfo["user_interaction.user_mute_state"] = muteState.toString()
                }
            }
            (this.player as VDMSPlayerImpl?)!!.removePlaybackEventListener(volumeListener)
        }

        this.player = player
        // A missing player, or one flagged wasPlaying, hides the control and skips both the state
        // restore and the listener registration.
        if (this.player == null || (this.player as VDMSPlayerImpl?)!!.wasPlaying) {
            visibility = GONE
            return
        }

        // Restore the mute state stored on the current media item
        val item = (this.player as VDMSPlayerImpl?)!!.currentMediaItem
        if (item != null) {
            // When startUnmuted is true, override the muted state on the current media item to false.
            if (startUnmuted) {
                // Written before the containsKey check below. With startUnmuted the key therefore
                // always exists, userMuteOverride becomes true and the volume is left as it is.
                item.customInfo["user_interaction.user_mute_state"] = false.toString()
            }
            if (item.customInfo.containsKey("user_interaction.user_mute_state")) {
                // A stored "true" sets the volume to 0f; any other string reassigns the current
                // volume unchanged.
                val muteState = item.customInfo["user_interaction.user_mute_state"].toString()
                (this.player as VDMSPlayerImpl?)!!.volume =
                    if (muteState.toBoolean()) 0f else (this.player as VDMSPlayerImpl?)!!.volume
                userMuteOverride = true
            } else {
                userMuteOverride = false
            }
        } else {
            userMuteOverride = false
        }

        // Only a starting value; the forced updateMuteIcon below overwrites it with the result of
        // isPlayerMuted.
        muted = (this.player as VDMSPlayerImpl?)!!.isMuted()

        visibility = VISIBLE
        updateMuteIcon(isPlayerMuted(this.player), true)

        (this.player as VDMSPlayerImpl?)!!.addPlaybackEventListener(volumeListener)
    }

    override fun setImageResource(resId: Int) {
        // Hidden views skip loading the drawable. bind sets VISIBLE before its forced
        // updateMuteIcon, so the icon is applied at that point.
        if (visibility == VISIBLE) {
            super.setImageResource(resId)
        }
    }

    fun updateMuteIcon(newMuted: Boolean, force: Boolean) {
        // Without force, the icon changes only when the state flips. muted and the content
        // description are updated either way.
        if (newMuted != muted || force) {
            if (newMuted) {
                setImageResource(mutedIconRes)
            } else {
                setImageResource(unmutedIconRes)
            }
        }
        muted = newMuted
        UIAccessibilityUtil.applyContentDescription(
            this,
            if (muted) UIAccessibilityUtil.ContentDescription.MUTE_DISABLED else UIAccessibilityUtil.ContentDescription.MUTE_ENABLED
        )
    }

    companion object {
        const val defaultValue = 0

        @JvmStatic
        fun isPlayerMuted(player: VDMSPlayer?): Boolean {
            // A player counts as muted only when it is non-null, not flagged wasPlaying, and has a
            // volume below 0.0001. For example, 0.00005 is muted and 0.5 is not.
            return player != null && !(player as VDMSPlayerImpl?)!!.wasPlaying && player.volume < 0.0001f
        }
    }
}
