/*
 * Reuses DefaultNetworkService but supplies a SkyhighNetworkPolicy built from the given config.
 * Each getNetworkPolicy call builds a new policy object.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.content.Context
import com.dratemex.mobile.ad.client.network_okhttp.DefaultNetworkService
import network.NetworkPolicy

class SkyhighNetworkService(context: Context,
                                     val skyhighNetworkPolicyConfig: SkyhighNetworkPolicyConfig) :
    DefaultNetworkService(context) {
    override fun getNetworkPolicy(): NetworkPolicy {
        return SkyhighNetworkPolicy(skyhighNetworkPolicyConfig)
    }
}
