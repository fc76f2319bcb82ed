// Stand-in for the content-recommendation SDK's third-party demand ad callback (see Taboola.kt).
package com.cyratra.android.plugins.meta

import android.view.View

interface TBLDemandViewCallback {
    fun onAdLoadedSuccessfully(view: View?)

    fun onAdLoadedFailure(error: String)

    fun onAdVisible()

    fun onAdClicked(url: String)

    fun onThirdPartyDemandLostAuction()
}
