/*
 * Holds three optional latencies plus a resolver error code and text that are fixed at 0 and null.
 * equals compares only the three latencies, while toString and hashCode also read the fixed pair.
 * Because that pair never varies, equal objects still hash alike.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

internal class AdResolutionBatsData(
    val adResolutionLatencyMs: Long?,
    val networkLatencyMs: Long?,
    val responseParseTimeMs: Long?
    ) {
    /**
     * Both are vals set here, so every instance carries exactly 0 and null and nothing can change
     * them.
     */
    val adResolverErrorCode: Int = 0
    val adResolverErrorString: String? = null

    override fun toString(): String {
        return "AdResolutionBatsData(" +
                "adResolverErrorCode=$adResolverErrorCode, " +
                "adResolverErrorString=$adResolverErrorString, " +
                "adResolutionLatencyMs=$adResolutionLatencyMs, " +
                "networkLatencyMs=$networkLatencyMs, " +
                "responseParseTimeMs=$responseParseTimeMs)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is AdResolutionBatsData &&
                adResolutionLatencyMs == other.adResolutionLatencyMs &&
                networkLatencyMs == other.networkLatencyMs &&
                responseParseTimeMs == other.responseParseTimeMs
    }

    /**
     * Each null latency contributes 0, so instances whose latencies are all null get the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = adResolverErrorCode.hashCode()
        result = 31 * result + (adResolverErrorString?.hashCode() ?: 0)
        result = 31 * result + (adResolutionLatencyMs?.hashCode() ?: 0)
        result = 31 * result + (networkLatencyMs?.hashCode() ?: 0)
        result = 31 * result + (responseParseTimeMs?.hashCode() ?: 0)
        return result
    }
}
