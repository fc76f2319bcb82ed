/*
 * Pairs the SnoopyManager that receives events with the factory parameters that SkyhighInit passes
 * into init.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh

import com.yahoo.mobile.client.android.analtyics.skyhigh.processors.SkyhighFactoryParms
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

data class SkyhighInitParms(
    val snoopyManager: SnoopyManager,
    val skyhighFactoryParms: SkyhighFactoryParms
)
