package analytics

import kotlinx.serialization.Serializable

/** The page section that a feed screen's analytics events carry. */
interface OathAnalyticModule

/** The [OathAnalyticModule] that a route carries to the screen that it opens. */
@Serializable
class OathAnalyticNavigationModule : OathAnalyticModule
