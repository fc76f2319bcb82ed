/*
 * Serializable route whose analytics module is named after PublishersFragment's simple class name.
 */
package ai.zalvilix.wire.search.ui

import X.ScreenLogger
import kotlinx.serialization.Serializable
import t.AnalyticsModule
import t.AnalyticsRoute

@Serializable
data object PublishersRoute : AnalyticsRoute {
    override val analyticModule: ScreenLogger
        get() = AnalyticsModule(PublishersFragment::class.simpleName!!)
}
