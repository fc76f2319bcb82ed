package com.quatador.mobile.platform.phoenix.core

import android.hardware.display.DisplayManager

/** Display checks: whether the device shows on more than its own screen (mirroring, cast, HDMI). */
object DisplayUtil {
    @JvmStatic
    fun hasMultipleDisplays(displayManager: DisplayManager): Boolean = displayManager.displays.size > 1
}
