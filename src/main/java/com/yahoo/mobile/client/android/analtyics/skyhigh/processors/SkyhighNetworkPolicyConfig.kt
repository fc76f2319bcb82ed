/*
 * Groups a maximum retry count with connect and read timeouts given in milliseconds.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

data class SkyhighNetworkPolicyConfig(
    val networkPolicyMaxRetries: Int,
    val networkPolicyConnectTimeoutMS: Long,
    val networkPolicyReadTimeoutMS: Long
)
