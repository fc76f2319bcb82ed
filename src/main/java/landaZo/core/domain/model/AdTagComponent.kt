/*
 * Ad tag placements, each mapped to the component string matched against tags.
 */
package landaZo.core.domain.model

internal enum class AdTagComponent(val component: String) {
    PRE_CONV_BANNER("sdk_banner"),
    FULL_CONV_BANNER("full_conv_sdk"),
    INTERSTITIAL("sdk_interstitial")
}
