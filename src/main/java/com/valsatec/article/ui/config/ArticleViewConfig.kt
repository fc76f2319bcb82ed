package com.valsatec.article.ui.config

/**
 * How the host app sets up an article view; its providers hand it to the article screens.
 */
class ArticleViewConfig {
    /** Tracking parameters that every section of the article sends with its events. */
    val additionalTrackingParams: MutableMap<String, String> = LinkedHashMap()

    /** A copy of [additionalTrackingParams], as the prestige byline hands them on. */
    val trackingParams: HashMap<String, String> get() = HashMap(additionalTrackingParams)

    /** Which features the article's sections show, and how. */
    var featureConfig: FeatureConfig = FeatureConfig()

    /** [featureConfig] under the name that the image section reads. */
    val config: FeatureConfig get() = featureConfig

    /** The article's image addresses that the image lightbox is opened with. */
    var images: ArrayList<String> = ArrayList()

    /** How the article is laid out: [Settings.isSports] picks the sports form of the prestige sections. */
    val settings: Settings = Settings()

    class Settings {
        var isSports: Boolean = false
    }

    /** Whether the bylines show the article's authors. */
    val authorConfig: AuthorConfig = AuthorConfig()

    class AuthorConfig {
        var showAuthor: Boolean = true
    }
}
