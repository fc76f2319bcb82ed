package expo.modules.smsdk.config

/**
 * Equality and hashing depend only on sizes. The other settings printed by toString are fixed.
 */
class AdUnitSettings(
    val sizes: List<Any?>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AdUnitSettings && sizes == other.sizes
    }

    override fun hashCode(): Int {
        // The hash codes of the fixed settings are folded into the constants.
        return (sizes.hashCode() * 28629151 + true.hashCode()) * 961
    }

    override fun toString(): String {
        return "SMAdUnitExpoConfig(sizes=" + sizes +
            ", unitType=null, format=null, template=null, customInstrumentation=null, prefetchAd=true, adQueueLimit=null, adNetworkAdPath=null)"
    }
}
