/*
 * Value holder for four identifier status strings and an enriched flag. Equals, hashCode and
 * toString all compare or print the same five fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

class UserIdStatusList(
    @JvmField val liveIntent: String,
    @JvmField val selmeMex: String,
    @JvmField val connectId: String,
    @JvmField val shareId: String,
    @JvmField val enriched: Boolean)
{
    override fun hashCode(): Int
    {
        val prime = 31
        // Boolean.hashCode is 1231 for true and 1237 for false, so the flag starts the chain and
        // each string is folded in with 31. For instance, all-empty strings with enriched true
        // give 1231 * 31^4.
        var hash = enriched.hashCode()
        hash = prime * hash + liveIntent.hashCode()
        hash = prime * hash + selmeMex.hashCode()
        hash = prime * hash + connectId.hashCode()
        hash = prime * hash + shareId.hashCode()
        return hash
    }
    override fun toString() = buildString {
        append("UserIdStatusList(")
        append("enriched=")
        append(enriched)
        append(", liveIntent=")
        append(liveIntent)
        append(", selmeMex=")
        append(selmeMex)
        append(", connectId=")
        append(connectId)
        append(", shareId=")
        append(shareId)
        append(")")
    }
    override fun equals(other: Any?) : Boolean
    {
        if (this === other)
        {
            return true
        }
        if (other !is UserIdStatusList)
        {
            return false
        }
        // The flag is checked first, ahead of the string comparisons. toString likewise lists it
        // first, unlike the constructor order.
        if (enriched != other.enriched)
        {
            return false
        }
        if (liveIntent != other.liveIntent)
        {
            return false
        }
        if (selmeMex != other.selmeMex)
        {
            return false
        }
        if (connectId != other.connectId)
        {
            return false
        }
        if (shareId != other.shareId)
        {
            return false
        }
        return true
    }
}
