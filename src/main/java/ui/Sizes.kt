package ui

import util.UiUtils

/** [dp] in pixels of this device's display. */
fun dpToPx(dp: Int): Float = UiUtils.dpToPx(dp)
