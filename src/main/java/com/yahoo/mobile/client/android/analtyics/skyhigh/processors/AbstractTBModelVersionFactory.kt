/*
 * Builds the configs that a concrete factory needs to create a Skyhigh and its ad resolver. All
 * values come from the params stored by SkyhighFactoryImpl.initialize, which must run first or the
 * lateinit read throws. Subclasses implement the two create methods, and current selects the
 * subclass.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import adresolver.AdResolver
import com.dratemex.mobile.ad.client.model.ClientConfig
import skyhigh.Skyhigh
import thunderball.TBConfig

abstract class AbstractTBModelVersionFactory {

    abstract fun createSkyHigh(): Skyhigh

    abstract fun createAdResolver(): AdResolver

    fun createClientConfig(): ClientConfig {
        val skyhighFactoryParms = SkyhighFactoryImpl.skyhighFactoryParms
        return ClientConfig(
            skyhighFactoryParms.networkHeaders,
            skyhighFactoryParms.vsdkVersion,
            skyhighFactoryParms.asdkVer,
            skyhighFactoryParms.appName,
            skyhighFactoryParms.os,
            skyhighFactoryParms.region,
            skyhighFactoryParms.devType,
            skyhighFactoryParms.pbckt,
            skyhighFactoryParms.site
        )
    }

    fun createTBConfig(): TBConfig {
        val skyhighFactoryParms = SkyhighFactoryImpl.skyhighFactoryParms
        return TBConfig(
            skyhighFactoryParms.thunderballAdsEndpoint,
            skyhighFactoryParms.thunderballAdbreaksEndpoint
        )
    }

    companion object {
        /**
         * initialize reads this once, so reassigning it afterwards does not change the factory
         * already captured there.
         */
        var current = SkyhighWithTBModelFactory() as AbstractTBModelVersionFactory
    }
}
