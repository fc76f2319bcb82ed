/*
 * Sets a font on a text view based on a robotoStyle attribute read from XML. The init block reads
 * the integer style, maps it to a TextFontUtils.Font, loads that font's typeface and applies it
 * only when loading produced a non-default typeface. Both secondary constructors pass through the
 * primary one, so this runs for each construction path.
 */
package com.yahoo.android.fonts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import sf.R

open class RobotoTextView(context: Context, attrs: AttributeSet?, defStyle: Int) : AppCompatTextView(context, attrs, defStyle) {
    constructor(context: Context) : this(context, null)
    /**
     * Uses the theme's textViewStyle as the default style attribute, as a plain TextView would.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    init {
        val array = this.context.theme.obtainStyledAttributes(
            attrs, R.styleable.RobotoTextView, 0, 0)
        try {
            // A missing attribute reads as 0, which matches no case, so the when yields null and
            // the inherited typeface stays.
            val ordinal = array.getInteger(R.styleable.RobotoTextView_robotoStyle, 0)

            val fontTypeface = when (ordinal) {
                ENUM_LIGHT -> TextFontUtils.Font.YAHOO_FONTS_LIGHT
                ENUM_LIGHT_ITALIC -> TextFontUtils.Font.YAHOO_FONTS_LIGHT
                ENUM_MEDIUM -> TextFontUtils.Font.YAHOO_FONTS_MEDIUM
                ENUM_BOLD -> TextFontUtils.Font.YAHOO_FONTS_BOLD
                ENUM_BLACK -> TextFontUtils.Font.YAHOO_FONTS_BLACK
                ENUM_REGULAR -> TextFontUtils.Font.YAHOO_FONTS_REGULAR
                else -> null
            }?.getTypeface(this.context)

            // Keep the inherited typeface when the font couldn't be loaded
            if (fontTypeface != null && fontTypeface != Typeface.DEFAULT) {
                typeface = fontTypeface
            }
        } finally {
            // Recycling in finally releases the TypedArray even if loading the font throws.
            array.recycle()
        }
    }

    companion object {
        /**
         * Integer values compared against the robotoStyle ordinal in the when above.
         */
        private const val ENUM_LIGHT = 1
        private const val ENUM_LIGHT_ITALIC = 2
        private const val ENUM_MEDIUM = 3
        private const val ENUM_BOLD = 4
        private const val ENUM_BLACK = 5
        private const val ENUM_REGULAR = 6
    }
}
