package config

/**
 * What the X-Ray panel needs of the app: the site that its page is embedded for, and the language
 * and region that it is asked in when [isLocalized] is set; the content service's settings, and
 * the entity types (each with its sub types) that the module shows.
 */
data class XRayDependencies(
    val site: String = "",
    val isLocalized: Boolean = false,
    val lang: String = "",
    val region: String = "",
    val appConfig: AppConfig = AppConfig(""),
    val allowedTypes: Map<String, Set<String>> = emptyMap()
)
