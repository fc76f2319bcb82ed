/*
 * Sets up ad-break analytics once an IMA SAPI break resolves. The callback builds init parameters
 * from OathVideoConfig. Then init installs a BatsEventProcessorImpl as the shared event processor
 * and registers this object with AnalyticsRegistry. featureManager must already report being
 * configured, or building the parameters throws before anything is installed.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh

import android.content.Context

import cd.OathVideoConfig

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.BatsEventProcessorRegistry
import com.yahoo.mobile.client.android.analtyics.skyhigh.processors.BatsEventProcessorImpl
import com.yahoo.mobile.client.android.analtyics.skyhigh.processors.SkyhighFactoryParms
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

import dd.FeatureManager

import qi.AnalyticsRegistry

class SkyhighInit(
    val context: Context,
    val featureManager: FeatureManager,
    val snoopyManager: SnoopyManager,
    val oathVideoConfig: OathVideoConfig
) : SapiMediaItemResponse.IMASapiBreakFactory {

    private fun createSkyhighFactoryParms(
        appName: String,
        devType: String
    ): SkyhighFactoryParms {
        // If this throws during onIMASapiBreakResolved, init never runs, so
        // BatsEventProcessorRegistry keeps whatever processor it held before.
        if (!featureManager.isConfigured()) throw IllegalStateException("Cannot initialize as feature manager is not finished configuring")
        // On the path through createSkyhighInitParms, appName is oathVideoConfig.site, so appName
        // and site end up holding the same value.
        return SkyhighFactoryParms(
            appName = appName,
            region = oathVideoConfig.region,
            devType = oathVideoConfig.devType,
            site = appName
        )
    }

    private fun createSkyhighInitParms(): SkyhighInitParms {
        val skyhighFactoryParms = createSkyhighFactoryParms(
            appName = oathVideoConfig.site,
            devType = oathVideoConfig.devType
        )
        return SkyhighInitParms(
            snoopyManager = snoopyManager,
            skyhighFactoryParms = skyhighFactoryParms
        )
    }

    fun init(skyhighInitParms: SkyhighInitParms) {
        // Assigning the shared registry slot replaces any earlier processor, so each resolved
        // break installs a new one bound to this snoopyManager.
        BatsEventProcessorRegistry.eventProcessor = BatsEventProcessorImpl(skyhighInitParms.snoopyManager)
        AnalyticsRegistry.register(this)

        // Result is not used
        skyhighInitParms.toString()
    }

    override fun onIMASapiBreakResolved() {
        init(
            createSkyhighInitParms()
        )
    }
}
