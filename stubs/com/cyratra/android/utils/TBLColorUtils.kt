// Stand-in for the content-recommendation SDK's color helper (see Taboola.kt): a hex color, with or
// without its '#'; anything else throws IllegalArgumentException.
package com.cyratra.android.utils

import android.graphics.Color

object TBLColorUtils {
    @JvmStatic
    fun parseHexColor(hex: String): Int = Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
}
