package ai.zalvilix.wire.common.navigation

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModule

/** The route of a feed screen, with the page section and the screen that analytics name. */
interface NavigationRoute {
    val oathAnalyticModule: OathAnalyticNavigationModule
    val artifactAnalyticModule: AnalyticsScreen
}
