/*
 * Hosts the player controls as an overlay whose alpha, not its visibility, marks whether the
 * controls are shown; visibility is reserved for matching contentType against the player's
 * playback status. bind attaches the layout's listeners and the shared chrome registry callback to
 * one player at a time and detaches them from the previous one. Taps go through performClick,
 * which either shows the controls after showDelay or posts hideRunnable immediately. Auto-hide is
 * driven by scheduleHide posting hideRunnable, and it is suppressed when hideDelay is -1, when
 * indefiniteOverride is set, or when touch exploration is on and the hide is not forced.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.dratemex.mobile.client.android.analytics.events.playerui.ChromeToggleEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.AdMetadataCueFilter
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil.ContentDescription
import com.dratemex.mobile.client.android.player.ui.widget.PlayerListenerRegistry
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

open class ControlsLayout @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), PlayerBindable {

    /**
     * Every use casts this to VDMSPlayerImpl, so binding any other VDMSPlayer implementation
     * throws ClassCastException.
     */
    private var player: VDMSPlayer? = null

    /** Delay before controls automatically hide after inactivity. */
    open var hideDelay = 0L

    /** Delay before controls are animated into view. */
    open var showDelay = 0L

    /** The duration for fade-in fade-out animation. */
    open val fadeDuration = 300L

    /** Container of all metadata associated with media. */
    open var cues: List<Cue>? = null

    /** Semi transparent view overlay. */
    private var semiTransparentOverlay: ImageView? = null

    /**
     * Assigned in readAttributes, which the init block calls, so scheduleHide can read it on any
     * constructed instance.
     */
    private lateinit var accessibilityManager: AccessibilityManager
    /**
     * While true, scheduleHide, hideControls and the hide branch of performClick never post a
     * hide.
     */
    open var indefiniteOverride = false
    /**
     * While true, a tap is never treated as showing the controls, so performClick always takes its
     * hide branch.
     */
    open var hideChrome = false
    internal val visibilityListeners = ArrayList<CaptionController>()
    private val eventHelper = ListenerHolder()
    /**
     * Shared registry; bind adds visibilityCallback for the new player and removes it for the
     * previous one, so each layout is registered with at most one player.
     */
    private val chromeController = PlayerListenerRegistry.REGISTRY

    /** Registered with the chrome controller while a player is bound. */
    private val visibilityCallback = ViewTimeListener(this, 0)

    // Backing variables
    open var contentTypeBacking = -1

    /** Listens for player events. */
    private val playerListener = ControlsLayoutEventListener(this)

    /** Listens for playback events. */
    private val chromeListener = PlayerEventAdapter(this, 0)

    /**
     * Entered cues are stored through onCueEnterCues into cues; exits are ignored, so cues keeps
     * the last entered list until the next enter replaces it.
     */
    private val listenerAdapter = AdMetadataCueFilter(object : com.dratemex.mobile.client.android.player.listeners.CueListener {
        override fun onCueEnter(cues: List<Cue>, enterTimeMs: Long) {
            onCueEnterCues = cues
        }

        override fun onCueExit(cues: List<Cue>, cueIndex: Int) {
            // Do nothing
        }

    })

    /**
     * Posted by scheduleHide; showControls removes it so that a pending hide cannot cancel a show.
     */
    @JvmField
    val hideRunnable = DelayedAction(this, 0)
    @JvmField
    val showRunnable = DelayedAction(this, 1)
    @JvmField
    val fadeRunnable = DelayedAction(this, 2)

    /**
     * The four-argument constructor runs this block and then calls readAttributes again, so the
     * same attributes are read twice.
     */
    init {
        readAttributes(context, attrs)
    }

    /** The style resource is not applied; the attributes are read once more. */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            this(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    /**
     * Created once and reused, so the instance that fadeOut removes is the same one that fadeIn
     * added.
     */
    private fun getSemiTransparentOverlay(): ImageView {
        if (semiTransparentOverlay == null) {
            semiTransparentOverlay = ImageView(context)
            // The alpha is 20% of black's 255, which rounds 51.0 to 51, with black's RGB channels
            // kept.
            semiTransparentOverlay?.setBackgroundColor(Color.argb((Color.alpha(Color.BLACK) * 0.2f).roundToInt(), Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)))
            semiTransparentOverlay?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        return semiTransparentOverlay!!
    }

    /**
     * Alias for cues; the cue listener writes entered cues through this setter.
     */
    open var onCueEnterCues: List<Cue>?
        get() = cues
        set(metadata) {
            this.cues = metadata
        }

    /* ------ Init helpers ------ */
    /**
     * Read attributes from a layout file.
     */
    fun readAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.ControlsLayout)
        try {
            // Defaults: hideDelay is 5 s (5000 ms), showDelay is 300 ms, and contentType is -1.
            // Elsewhere a hideDelay of -1 disables auto-hide, and a contentType of -1 matches
            // every playback status.
            hideDelay = attributes.getInteger(
                    StyleableAttrs.ControlsLayout_hideDelay,
                    TimeUnit.SECONDS.toMillis(5).toInt()).toLong()
            showDelay = attributes.getInteger(StyleableAttrs.ControlsLayout_showDelay, 300).toLong()
            contentTypeBacking = attributes.getInteger(StyleableAttrs.ControlsLayout_contentType, -1)
        } finally {
            attributes.recycle()
        }

        // Controls start transparent and are hidden until shown; edit mode keeps them opaque for
        // layout previews.
        if (!isInEditMode) {
            alpha = DEFAULT_STATE.toFloat()
        }

        accessibilityManager =
                this.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Make the layout itself focusable
        isFocusable = true
    }

    /**
     * Notifies attached listeners of visibility change.
     */
    fun notifyVisibilityListeners(visible: Boolean) {
        for (listener in visibilityListeners) {
            listener.setCaptionsEnabled(visible)
        }

        // After a show, an auto-hide is scheduled only when the engine state's y() check holds.
        player?.let { player ->
            if (visible && (player as VDMSPlayerImpl).engineState.y()) {
                scheduleHide(hideDelay, false)
            }
        }
    }

    /**
     * Show controls layout.
     *
     * @param force Whether to show the controls immediately instead of after the show delay
     */
    fun showControls(force: Boolean) {
        // ViewStub children are inflated the first time the controls are shown, so the controls'
        // views exist before alpha becomes 1.
        removeCallbacks(hideRunnable)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewStub) {
                child.apply { inflate() }
            }
        }

        if (force) {
            alpha = 1f
            player?.let { player ->
                if ((player as VDMSPlayerImpl).engineState.y()) {
                    scheduleHide(hideDelay, false)
                }
            }
        } else {
            // Removing the runnable before posting it restarts the delay instead of stacking
            // several pending shows.
            removeCallbacks(showRunnable)
            postDelayed(showRunnable, showDelay)
        }
    }

    /**
     * Hide controls layout.
     *
     * @param force Whether to hide the controls immediately instead of scheduling the hide
     */
    fun hideControls(force: Boolean) {
        // Listeners are told about the hide first. A forced hide sets alpha directly, while an
        // unforced hide posts hideRunnable with zero delay, subject to the same -1 and indefinite
        // checks as scheduleHide.
        notifyVisibilityListeners(false)

        if (force) {
            alpha = 0f
        } else if (hideDelay != -1L && !indefiniteOverride) {
            scheduleHide(0, false)
        }
    }

    fun fadeOut() {
        animate().alpha(0f).setDuration(fadeDuration).withEndAction(FadeEndAction(this, 0)).start()
        // The dimming overlay is removed as the fade begins, not when it ends.
        overlay.remove(getSemiTransparentOverlay())
    }

    fun fadeIn() {
        animate().alpha(1f).setDuration(fadeDuration).withEndAction(FadeEndAction(this, 1)).start()
        overlay.add(getSemiTransparentOverlay())
    }

    fun scheduleHide(duration: Long, force: Boolean) {
        // Unless forced, no hide is posted while touch exploration is enabled, so controls stay
        // reachable. For example, scheduleHide(5000, false) with exploration off replaces any
        // pending hide with one that runs 5000 ms later.
        if (force || !accessibilityManager.isTouchExplorationEnabled) {
            if (duration != -1L && !indefiniteOverride) {
                removeCallbacks(hideRunnable)
                postDelayed(hideRunnable, duration)
            }
        }
    }

    open fun setIndefinite(required: Boolean) {
        indefiniteOverride = required
    }

    open fun setChromeToolbarVisibility(visibility: Int) {
        val toolbar = findViewById<Toolbar>(ViewIds.player_bottom_toolbar)
        toolbar?.visibility = visibility
    }

    open var contentType: Int
        get() = contentTypeBacking
        set(contentType) {
            contentTypeBacking = contentType
            // With no player the layout is always VISIBLE; otherwise visibility is recomputed from
            // the current playback status.
            if (player == null) {
                visibility = View.VISIBLE
            } else {
                updateVisibility((player as VDMSPlayerImpl).getPlaybackStatus())
            }
        }

    fun updateVisibility(playbackStatus : Int) {
        // For example, contentType 2 with status 2 gives VISIBLE, and status 1 gives GONE; -1 is
        // VISIBLE for any status.
        val visible = contentType == -1 || contentType == playbackStatus

        visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (visible) {
            if (contentType == -1 || (player != null && (player as VDMSPlayerImpl).getPlaybackStatus() == playbackStatus)) {
                // Only controls that never auto-hide (hideDelay -1 or indefinite) are shown
                // automatically when the status matches.
                if (hideDelay == -1L || indefiniteOverride) {
                    showControls(false)
                }
            }
        }
    }

    final override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // While the controls are transparent, every touch is intercepted so hidden child buttons
        // cannot be pressed; the layout's own onTouchEvent handles it instead.
        return if (alpha > 0f) { super.onInterceptTouchEvent(event) } else true
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        // Calls performClick for each touch event delivered here, not only on release.
        performClick()
        return super.onTouchEvent(event)
    }

    final override fun performClick(): Boolean {
        player?.let {
            // True only if the controls are transparent, the engine state passes its y(), w() or
            // x() check, and hideChrome is off.
            val controlsHidden = alpha <= 0f && player?.let { (it as VDMSPlayerImpl).engineState.let { it.y() || it.w() || it.x() } } == true && !hideChrome
            // Telemetry is posted on every tap while a player is bound, whichever branch follows.
            val event = ChromeToggleEvent(eventHelper.positionSecondsOf(it))
            (it as VDMSPlayerImpl).postTelemetryEvent(event)
            if (controlsHidden) {  // Controls are being shown.
                UIAccessibilityUtil.applyContentDescription(this, ContentDescription.CONTROLS_SHOWN)
                notifyVisibilityListeners(true)
                showControls(false)
            } else {  // Controls are being hidden.
                if (hideDelay != -1L && !indefiniteOverride) {
                    UIAccessibilityUtil.applyContentDescription(this, ContentDescription.CONTROLS_HIDDEN)
                    // The forced hide bypasses the touch exploration check and posts hideRunnable
                    // with zero delay.
                    scheduleHide(0, true)
                }
            }
        }
        return super.performClick()
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        // Stubs are inflated in edit mode so the layout preview shows their contents.
        if (isInEditMode) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is ViewStub) {
                    child.apply { inflate() }
                }
            }
        }
    }

    final override fun bind(player: VDMSPlayer?) {
        // Listeners are detached from the old player first, so rebinding does not leave callbacks
        // on it.
        this.player?.let {
            (it as VDMSPlayerImpl).removePlaybackEventListener(chromeListener)
            it.removePlayerListener(playerListener)
            it.removeCueListener(listenerAdapter)
            chromeController.removeListener(it, visibilityCallback)
        }

        this.player = player
        // Cancels any running fade so its end action cannot act on the newly bound state.
        animate().cancel()
        if (player == null) {
            if (!isInEditMode) {
                hideControls(true)
            }
        } else {
            // Visibility is set from the current status before the listeners are registered.
            updateVisibility((player as VDMSPlayerImpl).getPlaybackStatus())

            player.addPlaybackEventListener(chromeListener)
            player.addPlayerListener(playerListener)
            player.addCueListener(listenerAdapter)
            chromeController.addListener(player, visibilityCallback)
        }
    }

    /**
     * Cue listener interface.
     */
    interface OnCueListener {
        /**
         * Callback for metadata event.
         *
         * @param metadata   The cues that were entered
         * @param timestamp  Timestamp passed along with the cues
         */
        fun onCueEnter(metadata: List<Cue>, timestamp: Long?)

        /**
         * Callback for the end of the metadata event.
         *
         * @param metadata   The cues that were exited
         */
        fun onCueExit(metadata: List<Cue>)
    }

    companion object {
        /**
         * Used as the initial alpha in readAttributes.
         */
        private const val DEFAULT_STATE = 0
    }
}
