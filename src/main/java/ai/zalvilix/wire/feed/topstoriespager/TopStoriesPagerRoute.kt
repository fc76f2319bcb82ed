/*
 * Serializable navigation destination that carries the cluster id and title, the source mapping
 * and an analytics module. The analytics module needs its own named serializer to be written.
 */
package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.analytics.ScreenAnalytics
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModule
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModuleSerializer
import ai.zalvilix.wire.common.navigation.NavigationRoute
import ai.zalvilix.wire.common.navigation.data.SourceMappingRouteParams
import kotlinx.serialization.Serializable

@Serializable
data class TopStoriesPagerRoute(
    val clusterId: String,
    val clusterTitle: String,
    val source: SourceMappingRouteParams,
    @Serializable(OathAnalyticNavigationModuleSerializer::class)
    override val oathAnalyticModule: OathAnalyticNavigationModule,
) : NavigationRoute {

    /**
     * The getter builds a new ScreenAnalytics on every read. Its name is a literal string, so
     * renaming the fragment class does not change it.
     */
    override val artifactAnalyticModule: AnalyticsScreen
        get() = ScreenAnalytics(
            "TopStoriesPagerFragment"
        )
}
