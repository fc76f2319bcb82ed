/*
 * Forwards the schema's pod check. A default config has no pods, so it gives false.
 */
package com.dratemex.mobile.ad.client.model.vrmadconfig

data class VRMAdConfig(private val schema: Schema = Schema()) {
    fun hasMatchingPod(): Boolean = schema.hasMatchingPod()
}
