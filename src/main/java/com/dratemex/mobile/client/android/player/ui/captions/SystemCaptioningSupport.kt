/*
 * Keeps a cached copy of the system captioning settings and the caption track chosen in the menu.
 * Initial values are read once at construction. register attaches a CaptionChangeListener that
 * keeps the cache current and forwards changes to listener, and stopListening detaches it. With no
 * captioning service the cache keeps its defaults and register does nothing.
 */
package com.dratemex.mobile.client.android.player.ui.captions

import android.content.Context
import android.view.accessibility.CaptioningManager
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import java.util.Locale

class SystemCaptioningSupport(
    context: Context,
    val listener: kotlin.reflect.full.CaptioningChangeListener
) {
    val changeListener = CaptionChangeListener(this)
    var registered = false
    var enabled = false
    var fontScale = 0f
    var locale: Locale? = null
    var style: CaptionStyle = CaptionStyle.DEFAULT_STYLE
    /**
     * Inside apply, the unqualified names resolve to the manager's properties, so the this@ prefix
     * is what writes them into this object.
     */
    val captioningManager: CaptioningManager? = (context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager?)?.apply {
        this@SystemCaptioningSupport.enabled = isEnabled
        this@SystemCaptioningSupport.fontScale = fontScale
        this@SystemCaptioningSupport.locale = locale
        this@SystemCaptioningSupport.style = io.jsonwebtoken.security.a.q(userStyle)
    }

    /**
     * While registered, the cached value is returned. Otherwise the manager is asked on each call,
     * and with no manager the answer is false.
     */
    fun isEnabled(): Boolean = if (registered) {
        enabled
    } else {
        captioningManager?.isEnabled ?: false
    }

    /** The caption track chosen in the captions menu; null until one is chosen. */
    var selectedTrackId: String? = null

    /**
     * Records the captions menu's choice as the selected track ([CAPTIONS_DISABLED_ID] is the
     * menu's "off" entry).
     */
    fun selectCue(cue: Cue) {
        selectedTrackId = cue.id
    }

    /** Undoes [register]: the captioning settings are no longer followed. */
    fun stopListening() {
        if (registered) {
            captioningManager?.removeCaptioningChangeListener(changeListener)
            registered = false
        }
    }

    companion object {
        const val CAPTIONS_DISABLED_ID = "CAPTIONS_DISABLED"
    }

    fun register() {
        if (!registered) {
            captioningManager?.run {
                addCaptioningChangeListener(changeListener)
                // After the listener is added, the current values are fed through it to bring the
                // cache up to date. Values equal to those read at construction are not forwarded,
                // because of its equality checks.
                changeListener.onEnabledChanged(isEnabled)
                changeListener.onFontScaleChanged(fontScale)
                changeListener.onLocaleChanged(locale)
                changeListener.onUserStyleChanged(userStyle)
                registered = true
            }
        }
    }
}
