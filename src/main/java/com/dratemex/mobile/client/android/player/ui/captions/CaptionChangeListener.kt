/*
 * Copies changes in the system captioning settings into a SystemCaptioningSupport. Each callback
 * compares the new value with the copy held there and returns early when nothing changed.
 * Otherwise it stores the value and, for font scale, locale and style, passes it to the state's
 * listener. Enabled changes are only stored.
 */
package com.dratemex.mobile.client.android.player.ui.captions

import android.view.accessibility.CaptioningManager
import java.util.Locale

class CaptionChangeListener(val state: SystemCaptioningSupport) : CaptioningManager.CaptioningChangeListener() {

    override fun onEnabledChanged(enabled: Boolean) {
        if (state.enabled == enabled) {
            return
        }
        state.enabled = enabled
    }

    override fun onFontScaleChanged(scale: Float) {
        if (state.fontScale == scale) {
            return
        }
        state.fontScale = scale
        state.listener.x(scale)
    }

    override fun onLocaleChanged(locale: Locale?) {
        if (state.locale == locale) {
            return
        }
        state.locale = locale
        state.listener.y(locale)
    }

    override fun onUserStyleChanged(style: CaptioningManager.CaptionStyle) {
        val defaultStyle = CaptionStyle.DEFAULT_STYLE
        val style2 = io.jsonwebtoken.security.a.q(style)
        // The converted style is compared field by field, so a new style object with equal colors,
        // edge type and the same typeface reference stops here. The typeface is compared by
        // reference, not by equality.
        if (state.style.backgroundColor == style2.backgroundColor && state.style.edgeColor == style2.edgeColor && state.style.edgeType == style2.edgeType && state.style.foregroundColor == style2.foregroundColor && state.style.typeface === style2.typeface && state.style.windowColor == style2.windowColor) {
            return
        }
        state.style = style2
        state.listener.z(style2)
    }
}
