package com.quatador.mobile.privacy

/**
 * Font files allowed in the consent banner UI, and the MIME type served per font file
 * extension.
 */
internal object FontAllowlist {

    /** Allowed font paths as they appear in the page's `@font-face` src URL. */
    val ALLOWED_FONTS: Set<String> = setOf(
        "res/font/yahoo_sans_regular.otf",
        "res/font/yahoo_sans_medium.otf",
        "res/font/yahoo_sans_semi_bold.otf"
    )

    /** Served extension -> MIME type for [BannerFontServer]'s asset response. */
    val MIME_TYPES: Map<String, String> = mapOf(
        "otf" to "font/otf",
        "ttf" to "font/ttf",
        "woff2" to "font/woff2"
    )
}
