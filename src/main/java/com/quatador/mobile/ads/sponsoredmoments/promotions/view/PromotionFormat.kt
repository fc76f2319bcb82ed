/*
 * Groups two enums whose constants carry a string key in their type field: Format names a
 * promotion's layout (banner, card or unknown), and ImageType names logo, thumbnail, banner and
 * dark-mode banner sizes.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

class PromotionFormat {
    enum class Format(val type: String) {
        BANNER("banner"), CARD("card"), UNKNOWN("unknown")
    }

    enum class ImageType(val type: String) {
        SMALL_LOGO("smallLogo"),
        LARGE_LOGO("largeLogo"),
        SMALL_THUMBNAIL("smallThumbnail"),
        LARGE_THUMBNAIL("largeThumbnail"),
        SMALL_BANNER("smallBanner"),
        MEDIUM_BANNER("mediumBanner"),
        LARGE_BANNER("largeBanner"),
        SMALL_BANNER_DARKMODE("smallBannerDarkMode"),
        LARGE_BANNER_DARKMODE("largeBannerDarkMode")
    }
}
