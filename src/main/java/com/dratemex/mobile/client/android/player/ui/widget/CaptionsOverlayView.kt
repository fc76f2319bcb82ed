/*
 * Draws caption text over a view only while captionsEnabledOverride is true, styled from the
 * system captioning preferences. setupCaptions must run before the view is attached, because
 * attach and detach both read the lateinit systemCaptioningSupport. It builds that support object,
 * then takes the style and font scale from its cached values when registered, or straight from the
 * captioning manager otherwise, and applies them. Attaching registers the support object, and
 * detaching removes its change listener and clears the registered flag.
 */
package com.dratemex.mobile.client.android.player.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.dratemex.mobile.client.android.player.ui.CaptionsSettingsListener
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyle
import com.dratemex.mobile.client.android.player.ui.captions.SystemCaptioningSupport

/**
 * Base class for overlay views that render caption text
 */
abstract class CaptionsOverlayView : TextOverlayView {
    /**
     * Assigned only in setupCaptions, so attaching the view before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var systemCaptioningSupport: SystemCaptioningSupport
    /**
     * Override the captions setting to enable or disable subtitle/captions rendering: true to
     * render captions
     */
    open var captionsEnabledOverride = false
        set(value) {
            field = value
            // Forces a redraw so dispatchDraw picks up the new flag and shows or hides captions at
            // once.
            invalidate()
        }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    /**
     * Applies the user's system caption style and font scale
     */
    fun setupCaptions(context: Context) {
        systemCaptioningSupport = SystemCaptioningSupport(
            context,
            CaptionsSettingsListener(this, 1)
        )
        val captioningSupport = systemCaptioningSupport
        // while listening, the cached values are current; otherwise read them from the system
        val style = if (captioningSupport.registered) {
            captioningSupport.style
        } else {
            val captioningManager = captioningSupport.captioningManager
            if (captioningManager == null) {
                // No captioning manager means no user style to read, so the default style is used.
                CaptionStyle.DEFAULT_STYLE
            } else {
                io.jsonwebtoken.security.a.q(captioningManager.userStyle)
            }
        }
        setStyle(style)
        val scaleSupport = systemCaptioningSupport
        // For example, a font scale of 1.5 gives a text size of 0.0533 × 1.5 = 0.07995 of the view
        // height.
        val textSizeScale = if (scaleSupport.registered) {
            scaleSupport.fontScale
        } else {
            // With no captioning manager the scale stays at 1.0, giving the plain 0.0533 fraction.
            scaleSupport.captioningManager?.fontScale ?: 1.0f
        }
        // 0.0533 is the default subtitle size as a fraction of the view height
        setFractionalTextSize(0.0533f * textSizeScale)
    }

    public final override fun dispatchDraw(canvas: Canvas) {
        // Skipping the super call means no child text is drawn while captions are off.
        if (!captionsEnabledOverride) {
            return
        }
        super.dispatchDraw(canvas)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with onDetachedFromWindow, which undoes this registration.
        systemCaptioningSupport.register()
    }

    public final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val captioningSupport = systemCaptioningSupport
        if (captioningSupport.registered) {
            val captioningManager = captioningSupport.captioningManager
            // The registered flag is cleared only when a manager exists to remove the listener
            // from.
            if (captioningManager != null) {
                captioningManager.removeCaptioningChangeListener(captioningSupport.changeListener)
                captioningSupport.registered = false
            }
        }
    }
}
