// Stand-in for the content-recommendation SDK's configuration listener (see Taboola.kt): told when
// the SDK's server configuration is ready or failed.
package com.cyratra.android.global_components

interface TBLOnReadyListener {
    fun onReady()

    fun onError(error: String?)
}
