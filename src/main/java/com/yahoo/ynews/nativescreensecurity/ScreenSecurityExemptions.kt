/*
 * Holds the class-name prefixes that decide which Activities and DialogFragments get FLAG_SECURE.
 */
package com.yahoo.ynews.nativescreensecurity

/**
 * Class-name prefixes whose Activities and DialogFragments get FLAG_SECURE.
 */
internal object ScreenSecurityExemptions {
    val exemptPrefixes = listOf(
        "com.quatador.mobile.privacy.",
        "io.didomi.sdk.",
        "com.yahoo.ynews.nativeconsent.",
        "com.yahoo.ynews.nativeauth.",
        "net.openid.appauth.",
    )

    /**
     * This is a plain prefix test, so classes in subpackages of a listed prefix match too; any
     * other name returns false.
     */
    fun isExemptClass(className: String): Boolean =
        exemptPrefixes.any { className.startsWith(it) }
}
