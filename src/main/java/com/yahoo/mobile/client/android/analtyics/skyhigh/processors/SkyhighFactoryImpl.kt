/*
 * Holds process-wide state for building Skyhigh instances. initialize stores the context and
 * params, registers a new instance as SkyhighAdsDelegate's ads factory, and takes a snapshot of
 * the current model factory. Each create call then delegates to that snapshot.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.content.Context
import autodispose2.o_2
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import skyhigh.Skyhigh
import skyhigh.SkyhighFactory

class SkyhighFactoryImpl : SkyhighFactory {
    companion object {
        lateinit var skyhighFactoryParms: SkyhighFactoryParms
        lateinit var context: Context
        lateinit var tbModelVersionFactory: AbstractTBModelVersionFactory

        fun initialize(context: Context, skyhighFactoryParms: SkyhighFactoryParms) {
            this.skyhighFactoryParms = skyhighFactoryParms
            this.context = context
            SkyhighAdsDelegate.adsFactory = SkyhighFactoryImpl()
            tbModelVersionFactory = AbstractTBModelVersionFactory.current
        }
    }

    /**
     * Throws if called before initialize, because tbModelVersionFactory is lateinit.
     */
    override fun create(): Skyhigh {
        o_2.k(this)
        return tbModelVersionFactory.createSkyHigh()
    }
}
