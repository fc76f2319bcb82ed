// Stand-in for the Prebid Mobile SDK (not served): the SDK start-up. Nothing is fetched; the
// listener hears that the SDK is ready, on the main thread.
package org.prebid.mobile.rendering.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.prebid.mobile.api.data.InitializationStatus

fun interface SdkInitializationListener {
    fun onInitializationComplete(status: InitializationStatus)
}

object SdkInitializer {
    @JvmStatic
    fun init(context: Context?, listener: SdkInitializationListener?) {
        Handler(Looper.getMainLooper()).post { listener?.onInitializationComplete(InitializationStatus.SUCCEEDED) }
    }
}
