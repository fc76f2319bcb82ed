package config

/**
 * What the X-Ray panel needs of the app: the site that its page is embedded for, and the language
 * and region that it is asked in when [isLocalized] is set.
 */
data class XRayDependencies(
    val site: String = "",
    val isLocalized: Boolean = false,
    val lang: String = "",
    val region: String = ""
)
