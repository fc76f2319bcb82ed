package com.yahoo.android.fonts

import android.content.Context
import android.graphics.Typeface

/** The medium typeface that the medium text views set over their parent's. */
object FontHelper {
    @JvmStatic
    fun getTypeface(context: Context): Typeface = TextFontUtils.Font.ROBOTO_MEDIUM.getTypeface(context)
}
