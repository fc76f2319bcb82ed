/*
 * Holds the settings for one ad placement as an immutable value. By default it fetches on demand,
 * loads by ad ref, shows the GAM ad label and refills below the limit. Adaptive banners and
 * disabling fetch start off, and darkMode, instrumentation, refresh options and the custom layout
 * stay null until they are set.
 */
package expo.modules.smsdk.config

data class AdConfig(
    val adUnitPath: String = "",
    val adRef: String = "",
    val loadAdFromRef: Boolean = true,
    val uniqueId: String = "",
    val adPosition: Int = 0,
    val onDemandFetch: Boolean = true,
    val disableAdFetch: Boolean = false,
    val darkMode: Boolean? = null,
    val enableGAMAdLabel: Boolean = true,
    val enableAdaptiveBanners: Boolean = false,
    val enableRefillAdIfBelowLimit: Boolean = true,
    val customInstrumentation: Map<String, Any>? = null,
    val adRefreshOptions: AdRefreshExpoOptions? = null,
    val customLayoutResource: String? = null,
) {
    /**
     * Labels the text SMAdPlacementExpoConfig and lists all fourteen properties in declaration
     * order, with nulls printed as "null"; equals and hashCode stay the generated ones.
     */
    override fun toString(): String {
        return "SMAdPlacementExpoConfig(adUnitPath=" + adUnitPath + ", adRef=" + adRef +
            ", loadAdFromRef=" + loadAdFromRef + ", uniqueId=" + uniqueId + ", adPosition=" + adPosition +
            ", onDemandFetch=" + onDemandFetch + ", disableAdFetch=" + disableAdFetch + ", darkMode=" + darkMode +
            ", enableGAMAdLabel=" + enableGAMAdLabel + ", enableAdaptiveBanners=" + enableAdaptiveBanners +
            ", enableRefillAdIfBelowLimit=" + enableRefillAdIfBelowLimit +
            ", customInstrumentation=" + customInstrumentation + ", adRefreshOptions=" + adRefreshOptions +
            ", customLayoutResource=" + customLayoutResource + ")"
    }
}
