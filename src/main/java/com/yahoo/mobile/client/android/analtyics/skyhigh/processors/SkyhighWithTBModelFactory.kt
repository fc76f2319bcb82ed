/*
 * Default model factory. It builds a SkyhighImpl from the base client config and a TBAdResolver,
 * which pairs the TB endpoint config with a SkyhighNetworkService built from the stored context
 * and policy config. Each createSkyHigh call builds new objects.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import adresolver.AdResolver
import skyhigh.Skyhigh
import skyhigh.SkyhighImpl
import thunderball.TBAdResolver

class SkyhighWithTBModelFactory: AbstractTBModelVersionFactory() {

    override fun createAdResolver(): AdResolver {
        return TBAdResolver(
            createTBConfig(),
            SkyhighNetworkService(
                context = SkyhighFactoryImpl.context,
                skyhighNetworkPolicyConfig = SkyhighFactoryImpl.skyhighFactoryParms.skyhighNetworkPolicyConfig
            )
        )
    }

    override fun createSkyHigh(): Skyhigh {
        return SkyhighImpl(createClientConfig(), createAdResolver())
    }
}
