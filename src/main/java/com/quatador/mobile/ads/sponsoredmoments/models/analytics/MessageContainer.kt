/*
 * Mutable analytics message holding two timestamps, a type code, an environment envelope and lists
 * of impressions and bids. Equality and hashing cover those values plus a private version fixed at
 * 1, while the send bookkeeping in duration and sendCount stays outside them.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

/**
 * requestTimestamp is fixed at construction, but mutationTimestamp and the other public fields can
 * be reassigned. Each reassignment changes hashCode and equals, so an instance used as a hash key
 * is found only under its current values.
 */
class MessageContainer(@JvmField val requestTimestamp: Long, @JvmField var mutationTimestamp: Long)
{
    private val version = 1
    @JvmField var messageType: Int = 0
    @JvmField var envelope: EnvironmentContainer? = null
    @JvmField var impressions: List<Any?>? = null
    @JvmField var bids: List<Any?>? = null
    /** Milliseconds since the analytics session began, set on each send. */
    @JvmField var duration: Long = 0
    /** How many times this message has been sent. */
    @JvmField var sendCount: Int = 0
    /**
     * A null envelope or list contributes 0. The lists hash by content, so two messages with equal
     * elements in the same order match, even if duration or sendCount differ.
     */
    override fun hashCode(): Int
    {
        var hash = version.hashCode()
        hash = 31 * hash + requestTimestamp.hashCode()
        hash = 31 * hash + mutationTimestamp.hashCode()
        hash = 31 * hash + messageType
        hash = 31 * hash + (envelope?.hashCode() ?: 0)
        hash = 31 * hash + (impressions?.hashCode() ?: 0)
        hash = 31 * hash + (bids?.hashCode() ?: 0)
        return hash
    }
    override fun toString() : String
    {
        return "MessageContainer(version=$version, rts=$requestTimestamp, mts=$mutationTimestamp, msg=$messageType, env=$envelope, imps=$impressions, bids=$bids)"
    }
    override fun equals(other : Any?) : Boolean
    {
        if (this === other)
        {
            return true
        }
        if (other !is MessageContainer)
        {
            return false
        }
        if ((version != other.version) || (requestTimestamp != other.requestTimestamp) || (mutationTimestamp != other.mutationTimestamp) || (messageType != other.messageType) || (envelope != other.envelope) || (impressions != other.impressions) || (bids != other.bids))
        {
            return false
        }
        return true
    }
}
