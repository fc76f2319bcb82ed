package t

import X.ScreenLogger

/** A screen logged under [analyticsScreenName] alone: no parameters and no pages. */
class AnalyticsModule(override val analyticsScreenName: String) : ScreenLogger {
    override val analyticsParams: Map<String, Any>? get() = null

    override val pages: List<String> get() = emptyList()
}
