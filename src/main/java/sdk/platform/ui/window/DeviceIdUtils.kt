package sdk.platform.ui.window

import android.view.Window

/**
 * Window options of the SDK's screens.
 */
object DeviceIdUtils {
    /** Adds the given window flags to [window]; with none given the window stays as it is. */
    @JvmStatic
    fun applyWindowOptions(window: Window, flags: Int?) {
        flags?.let { window.addFlags(it) }
    }
}
