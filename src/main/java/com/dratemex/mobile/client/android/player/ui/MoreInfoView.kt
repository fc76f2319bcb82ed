/*
 * Shows an ad "more info" label with a click handler, filled in either from the bound player's
 * current break interaction config or from ad metadata on the first caption cue. Binding detaches
 * the playback listener and the ControlsLayout visibility registration from the previous player,
 * stores the new player, then attaches both again. The ControlsLayout is found by walking up the
 * view's ancestors to the nearest one.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.snackbar.i
import com.dratemex.mobile.client.android.analytics.events.player.MoreInfoViewCreatedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

open class MoreInfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : AppCompatTextView(context, attributeSet, defStyleAttr), PlayerBindable, CaptionController {
    /**
     * Holds a reference to the currently bound player for removing player's event listener
     * in case a new player is bound.
     */
    @JvmField
    var player: VDMSPlayer? = null

    /**
     * Added to each player bound here and removed from it on the next bind, so the same instance
     * has to serve both calls.
     */
    @JvmField
    val playerListener = PlayerEventAdapter(this, 2)

    final override fun bind(player: VDMSPlayer?) {
        // remove event listening from old player
        if (this.player != null) {
            (this.player as VDMSPlayerImpl?)?.removePlaybackEventListener(playerListener)
        }

        // unbind from the nearest controls layout
        var parent: ViewParent? = this.parent
        // Climbs the view tree and stops at null when no ancestor is a ControlsLayout; in that
        // case no registration is removed.
        while (parent != null && parent !is ControlsLayout) {
            parent = parent.parent
        }
        if (parent is ControlsLayout) {
            parent.visibilityListeners.remove(this)
        }

        // Must be assigned before showBreakInteractionLink runs, because that method reads
        // this.player rather than the argument.
        this.player = player

        if (player != null) {
            val logEvent = MoreInfoViewCreatedEvent()
            (player as VDMSPlayerImpl).postTelemetryEvent(logEvent)

            showBreakInteractionLink()

            player.addPlaybackEventListener(playerListener)
        }

        // bind to controls layout
        parent = this.parent
        // Registration happens even when the new player is null. Because the removal above runs
        // first, repeated binds leave no duplicate entry in a collection that allows duplicates.
        while (parent != null && parent !is ControlsLayout) {
            parent = parent.parent
        }
        if (parent is ControlsLayout) {
            parent.visibilityListeners.add(this)
        }
    }

    final override fun setCaptionsEnabled(enabled: Boolean) {
        // do nothing
    }

    final override fun setCaptionTracks(captionTracks: List<Any?>) {
        // Only the first track is read and cast to Cue. An empty list yields null, which leaves
        // the text, visibility and click handler as they were.
        val adMetadata: AdMetadata? = (captionTracks.firstOrNull() as Cue?)?.adMetadata
        adMetadata?.url?.toString()?.let { url ->
            text = resources.getString(R.string.vdms_acc_view_chrome_ad_more_info)
            visibility = View.VISIBLE
            setOnClickListener(i(3, this, url))
        }
    }

    /**
     * Shows the label only when the current break has a non-empty interaction type. A null
     * anywhere in the chain, or an empty type, returns without touching the view.
     */
    fun showBreakInteractionLink() {
        (player as VDMSPlayerImpl?)?.currentBreak?.interactionConfig?.type?.let {
            if (it.isEmpty()) {
                return
            }
            // update ui
            text = resources.getString(R.string.vdms_acc_view_chrome_ad_more_info)
            visibility = View.VISIBLE
            setOnClickListener(i(3, this, it))
        }
    }

    companion object {
        /**
         * Passed as the default defStyleAttr; 0 means no default style attribute is applied.
         */
        const val defaultValue = 0
    }
}
