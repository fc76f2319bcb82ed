package ai.zalvilix.wire.analytics

/** A screen that analytics knows by [screenName] alone, with no properties. */
class NamedAnalyticsScreen(override val screenName: String) : AnalyticsScreen {
    override val analyticsProperties: Map<String, Any>? get() = null
}
