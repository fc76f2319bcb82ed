// Stand-in for the content-recommendation SDK's debug monitor (see Taboola.kt): no monitor app is
// connected, so no debug parameters are added to fetches.
package com.cyratra.android.global_components.monitor

class TBLMonitorHelper {
    fun shouldAddTrcDebugParametersToFetchRequest(): Boolean = false

    fun shouldAddTrcRtcMatchMetaNetwork(): Boolean = false
}
