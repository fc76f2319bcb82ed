package com.yahoo.ynews.nativeapplifecycle

import com.facebook.react.ReactRootView
import java.lang.ref.WeakReference

/**
 * What [StartupMetrics] keeps of the React root view: the root once attached, and whether its
 * content-appeared report was taken over (armed).
 */
class AppContextHolder {
    var root: WeakReference<ReactRootView>? = null
    var armed = false

    /** Attached while the remembered root view is still alive. */
    val attached: Boolean
        get() = root?.get() != null
}
