package ai.zalvilix.wire.analytics

/** A screen that analytics names, with the screens it stands for too and its properties. */
interface AnalyticsScreen {
    val screenName: String

    val additionalScreens: List<Any>?
        get() = null

    val analyticsProperties: Map<String, Any>?

    val analyticsContext: List<Any>
        get() = emptyList()
}
