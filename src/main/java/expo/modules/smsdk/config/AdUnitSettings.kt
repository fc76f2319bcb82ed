package expo.modules.smsdk.config

/**
 * Equality and hashing depend only on adSizes. The other settings printed by toString are fixed.
 */
class AdUnitSettings(
    val adSizes: List<Pair<Number, Number>>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AdUnitSettings && adSizes == other.adSizes
    }

    override fun hashCode(): Int {
        // The hash codes of the fixed settings are folded into the constants.
        return (adSizes.hashCode() * 28629151 + true.hashCode()) * 961
    }

    override fun toString(): String {
        return "SMAdUnitExpoConfig(sizes=" + adSizes +
            ", unitType=null, format=null, template=null, customInstrumentation=null, prefetchAd=true, adQueueLimit=null, adNetworkAdPath=null)"
    }
}
