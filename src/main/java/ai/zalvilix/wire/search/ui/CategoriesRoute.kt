/*
 * Serializable route whose analytics module is named after CategoriesFragment's simple class name.
 */
package ai.zalvilix.wire.search.ui

import X.ScreenLogger
import kotlinx.serialization.Serializable
import t.AnalyticsModule
import t.AnalyticsRoute

@Serializable
data object CategoriesRoute : AnalyticsRoute {
    override val analyticModule: ScreenLogger
        get() = AnalyticsModule(CategoriesFragment::class.simpleName!!)
}
