/*
 * Sets an edit text's typeface once, when it is built, from its robotoStyle attribute, read
 * through RobotoTextView's styleable.
 */
package com.yahoo.android.fonts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import sf.R

/** An edit text in the face that its robotoStyle names, as RobotoTextView takes it. */
open class RobotoEditText(context: Context, attrs: AttributeSet?, defStyle: Int) : AppCompatEditText(context, attrs, defStyle) {
    init {
        val array = this.context.theme.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, 0, 0)
        try {
            // A missing attribute reads as 0, which, like any unlisted value, picks no font and
            // leaves the inherited typeface; 1 and 2 both give the light font.
            val font = when (array.getInteger(R.styleable.RobotoTextView_robotoStyle, 0)) {
                1, 2 -> TextFontUtils.Font.YAHOO_FONTS_LIGHT
                3 -> TextFontUtils.Font.YAHOO_FONTS_MEDIUM
                4 -> TextFontUtils.Font.YAHOO_FONTS_BOLD
                5 -> TextFontUtils.Font.YAHOO_FONTS_BLACK
                6 -> TextFontUtils.Font.YAHOO_FONTS_REGULAR
                else -> null
            }?.getTypeface(this.context)
            if (font != null && font != Typeface.DEFAULT) typeface = font
        } finally {
            // Recycled in finally, so the attributes are released even if a font lookup throws.
            array.recycle()
        }
    }
}
