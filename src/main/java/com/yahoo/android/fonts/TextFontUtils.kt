/*
 * Maps named font weights to font resources and applies them to TextViews. getTypeface loads a
 * resource through ResourcesCompat and returns Typeface.DEFAULT when the lookup gives null or
 * throws. applyFont treats DEFAULT as a failed load and leaves the view unchanged.
 */
package com.yahoo.android.fonts

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import com.yahoo.mobile.client.share.logging.Log

object TextFontUtils {

    /**
     * Change the font of the text from the provided text elements
     * @param textElement when it is null nothing happens
     * @param font font family to apply, when it is null nothing happens
     * */
    @JvmStatic
    fun applyFont(context: Context, textElement: TextView?, font: Font?) {
        textElement?.let {
            // On success, getTypeface runs twice: once for the check and once for the assignment.
            font?.let { fontType ->
                val typedFace = fontType.getTypeface(context)
                // The reference comparison with Typeface.DEFAULT means a failed load keeps
                // whatever typeface the view already had instead of resetting it.
                if (typedFace != Typeface.DEFAULT) {
                    it.typeface = fontType.getTypeface(context)
                }
            }
        }
    }

    @Suppress("unused")
    enum class Font(@FontRes val fontRes: Int) {
        ROBOTO_THIN(R.font.yahoo_sans_light),
        ROBOTO_LIGHT(R.font.yahoo_sans_light),
        ROBOTO_REGULAR(R.font.yahoo_sans_regular),
        ROBOTO_MEDIUM(R.font.yahoo_sans_medium),
        ROBOTO_BOLD(R.font.yahoo_sans_bold),
        ROBOTO_BLACK(R.font.yahoo_sans_black),

        // Yahoo Fonts
        YAHOO_FONTS_THIN(R.font.yahoo_sans_extra_light),
        YAHOO_FONTS_EXTRA_LIGHT(R.font.yahoo_sans_extra_light),
        YAHOO_FONTS_LIGHT(R.font.yahoo_sans_light),
        YAHOO_FONTS_REGULAR(R.font.yahoo_sans_regular),
        YAHOO_FONTS_REGULAR_ITALIC(R.font.yahoo_sans_italic),
        YAHOO_FONTS_MEDIUM(R.font.yahoo_sans_medium),
        YAHOO_FONTS_SEMI_BOLD(R.font.yahoo_sans_semi_bold),
        YAHOO_FONTS_BOLD(R.font.yahoo_sans_bold),
        YAHOO_FONTS_EXTRA_BOLD(R.font.yahoo_sans_extra_bold),
        YAHOO_FONTS_BLACK(R.font.yahoo_sans_black);

        /**
         * Any exception from loading is logged under TAG and replaced with DEFAULT, so callers
         * never see it thrown.
         */
        fun getTypeface(context: Context): Typeface =
            try {
                ResourcesCompat.getFont(context, fontRes) ?: Typeface.DEFAULT
            } catch (e: Exception) {
                Log.e(TAG, "Exception while creating typeface from resource, resorting to default typeface: ", e)
                Typeface.DEFAULT
            }
    }

    private const val TAG = "TextFontUtils"
}
