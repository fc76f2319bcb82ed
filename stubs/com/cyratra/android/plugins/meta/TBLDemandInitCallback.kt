// Stand-in for the content-recommendation SDK's third-party demand start-up callback (see Taboola.kt).
package com.cyratra.android.plugins.meta

interface TBLDemandInitCallback {
    fun onThirdPartyInitialization(didInitialize: Boolean)
}
