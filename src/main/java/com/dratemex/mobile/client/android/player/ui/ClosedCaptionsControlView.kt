package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsToggleEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil.ContentDescription
import com.dratemex.mobile.client.android.player.ui.captions.SystemCaptioningSupport
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 * Closed captions toggle button.
 */
open class ClosedCaptionsControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STATE
) : AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {

    var player: VDMSPlayer? = null

    private val closedCaptionsEventListener = ClosedCaptionsEventListener(this)
    internal val interactionHelper = ListenerHolder()

    /** Container of all tracks that can have captions */
    internal var captionTracks: List<() -> Cue> = emptyList()

    /** Disabled closed caption image drawable */
    private var disabledDrawableRes: Int

    /** Enabled closed caption image drawable */
    private var enabledDrawableRes: Int

    /** Used for caption settings manipulation */
    val systemCaptioningSupport: SystemCaptioningSupport

    /** Whether the captions are enabled */
    private var captionsEnabled: Boolean

    final override fun bind(player: VDMSPlayer?) {
        // The previous player's listener is removed first so a rebind never leaves this view
        // registered with two players; the cast assumes every bound player is a VDMSPlayerImpl.
        this.player?.let {
            (it as VDMSPlayerImpl).closedCaptionsListeners.unregisterListener(closedCaptionsEventListener)
        }

        // Hidden on every bind, including a bind to null, so a stale button from the previous
        // player never stays visible; edit mode is skipped so the layout preview still shows it.
        if (!isInEditMode) {
            visibility = GONE  // off by default. Will be activated when captions become available
        }

        this.player = player
        captionTracks = emptyList()

        // With no player there is nothing to seed or listen to; the view stays hidden.
        if (player == null) {
            return
        }

        (player as VDMSPlayerImpl).let { impl ->
            // Restore visible state if captions were already available before binding.
            if ((impl.currentMediaItem?.extras?.get("user_interaction.caption_available") as String?).toBoolean()) {
                visibility = VISIBLE
            }

            // Seed caption tracks already loaded by the player.
            val cachedTracks = impl.captionTracks
            // An empty or null cache leaves captionTracks empty until caption events arrive.
            if (!cachedTracks.isNullOrEmpty()) {
                captionTracks = AppCompatCue.suppliersOf(cachedTracks)
                SponsoredMomentsLogger.log(TAG, "bind: seeded ${cachedTracks.size} caption track(s) from player cache")
            }

            // Registered last, after the cached state is applied, so later caption events build on
            // the seeded tracks.
            impl.closedCaptionsListeners.registerListener(closedCaptionsEventListener)
        }
    }

    init {
        val resolvedAttributes = context.theme
        context.obtainStyledAttributes(attrs, StyleableAttrs.ClosedCaptionsControlView).run {
            try {
                val typedValue = TypedValue()
                // By default use the theme's images, or the built-in ones.
                disabledDrawableRes = resolvedAttributes.resolveAttribute(
                    PlayerAttrIds.srcCaptionsDisabled,
                    typedValue, true
                ).let { typedValue.resourceId }.let {
                    // A resourceId of 0 means the theme defines no drawable, so the built-in icon
                    // is used.
                    if (it == 0) DrawableIds.ic_closed_caption_off else it
                }
                enabledDrawableRes = resolvedAttributes.resolveAttribute(
                    PlayerAttrIds.srcCaptionsEnabled,
                    typedValue, true
                ).let { typedValue.resourceId }.let {
                    if (it == 0) DrawableIds.ic_closed_caption_on else it
                }

                // The view's own XML attribute wins over the theme value; the theme value is only
                // the fallback passed in.
                disabledDrawableRes = this.getResourceId(StyleableAttrs.ClosedCaptionsControlView_srcCaptionsDisabled,
                    disabledDrawableRes)
                enabledDrawableRes = this.getResourceId(StyleableAttrs.ClosedCaptionsControlView_srcCaptionsEnabled,
                    enabledDrawableRes)

            } finally {
                // TypedArray must be recycled even if resolution throws, hence the finally.
                recycle()
            }
        }

        systemCaptioningSupport = SystemCaptioningSupport(context, CaptionsSettingsListener(this, 0))
        // The button starts from the system captioning setting, not from any player state.
        captionsEnabled = systemCaptioningSupport.isEnabled()  // initialize the state from settings
        setCaptionState(captionsEnabled)  // update the view and the metadata listener

        setOnClickListener {
            val options = arrayListOf<Cue>().apply {
                // Track suppliers are invoked on every click, so the menu reflects the tracks
                // current at that moment; the "off" option is always appended last.
                addAll(captionTracks.map{ it() })
                add(AppCompatCue(
                    context.getString(R.string.vdms_player_closed_captions_dialog_off),
                    SystemCaptioningSupport.CAPTIONS_DISABLED_ID))
            }

            val selectedId = systemCaptioningSupport.selectedTrackId
            // If we didn't find the selected ID, select caption disabled option
            val finalSelectedId = if (selectedId.isNullOrEmpty()) SystemCaptioningSupport.CAPTIONS_DISABLED_ID else selectedId

            // Show popup menu
            ClosedCaptionsPopupMenuHelper.show(context,
                this,
                ClosedCaptionsPopupMenuHelper.ANCHOR_GRAVITY_ABOVE_CENTER,
                options, finalSelectedId)
            { selectedCue ->
                systemCaptioningSupport.selectCue(selectedCue)
            }

            // Telemetry is posted only when the interaction helper has a player; the event id
            // reflects the state before the selection, so an enabled state reports a close.
            interactionHelper.player?.let {
                it.postTelemetryEvent(CaptionsToggleEvent(interactionHelper.positionSecondsOf(it), captionsEnabled))
            }
        }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listening is tied to window attachment so settings callbacks stop when the view is off
        // screen.
        systemCaptioningSupport.register()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        systemCaptioningSupport.stopListening()
    }

    /**
     * Change button state to on/off: updates the image and announces the new state.
     */
    fun setCaptionState(enabled: Boolean) {
        captionsEnabled = enabled
        UIAccessibilityUtil.applyContentDescription(this,
            if (enabled) ContentDescription.CLOSED_CAPTIONS_ENABLED
            else ContentDescription.CLOSED_CAPTIONS_DISABLED)

        if (enabled) {
            setImageResource(enabledDrawableRes)
        } else {
            setImageResource(disabledDrawableRes)
        }
    }

    /**
     * Change drawable for disabled captions state
     */
    fun setDisabledDrawable(@DrawableRes id: Int) {
        disabledDrawableRes = id
        // Only the currently shown state's image is swapped immediately; the other drawable is
        // used on the next state change.
        if (!captionsEnabled) {
            setImageResource(id)
        }
    }

    /**
     * Change drawable for enabled captions state
     */
    fun setEnabledDrawable(@DrawableRes id: Int) {
        enabledDrawableRes = id
        // Same rule as the disabled drawable: redraw only when this state is showing.
        if (captionsEnabled) {
            setImageResource(id)
        }
    }

    companion object {
        /** Tag string for logging. */
        private const val TAG = "ClosedCaptionsCtrlView"
        private const val DEFAULT_STATE = 0
    }
}
