/*
 * Enumerates the ad provider kinds, including one for no ads.
 */
package landaZo.core.domain.appenum

internal enum class AdProviderType {
    GOOGLE_ADS, WEB_VIEW_ADS, PUBMATIC_ADS, ANYVIEW, NO_ADS
}
