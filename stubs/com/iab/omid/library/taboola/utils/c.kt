package com.iab.omid.library.taboola.utils

import android.app.UiModeManager
import com.iab.omid.library.taboola.adsession.OutputDeviceStatus

/**
 * Stand-in for the OMID SDK's device state (bundled in the Taboola SDK, not served; an ad
 * measurement service is not rebuilt): the UI mode manager that the SDK's activation keeps
 * ([uiModeManager]; none is activated here) and the last output device status ([a]).
 */
object c {
    @JvmField
    var uiModeManager: UiModeManager? = null

    @JvmField
    var a: OutputDeviceStatus = OutputDeviceStatus.UNKNOWN
}
