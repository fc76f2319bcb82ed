package p6

import app.AppUtils

/** The screen's height in pixels. */
fun screenHeight(): Int = AppUtils.screenHeight()
