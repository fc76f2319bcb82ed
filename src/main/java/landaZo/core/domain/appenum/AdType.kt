/*
 * Ad formats, each paired with a lowercase string value.
 */
package landaZo.core.domain.appenum

internal enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    VIDEO("video")
}
