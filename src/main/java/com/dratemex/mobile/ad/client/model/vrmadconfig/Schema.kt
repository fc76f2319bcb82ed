/*
 * True only when some pod reports isBESTEffortPod. An empty list gives false.
 */
package com.dratemex.mobile.ad.client.model.vrmadconfig

data class Schema(val pods: List<Pod> = emptyList()) {
    fun hasMatchingPod(): Boolean = pods.any { it.isBESTEffortPod }
}
