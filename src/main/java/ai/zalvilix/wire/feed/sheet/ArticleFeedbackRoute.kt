/*
 * Defines the serializable navigation route that opens the article feedback sheet. It carries the
 * article id, optional source parameters and the analytics module, which uses a custom serializer.
 */
package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.analytics.NamedAnalyticsScreen
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModule
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModuleSerializer
import ai.zalvilix.wire.common.navigation.NavigationRoute
import ai.zalvilix.wire.common.navigation.data.SourceMappingRouteParams

import kotlinx.serialization.Serializable

@Serializable
data class ArticleFeedbackRoute(
    val articleId: String,
    val source: SourceMappingRouteParams? = null,
    @Serializable(OathAnalyticNavigationModuleSerializer::class)
    override val oathAnalyticModule: OathAnalyticNavigationModule
) : NavigationRoute {
    /**
     * This getter-only property has no backing field, so it is rebuilt on each read and kept out
     * of the serialized route.
     */
    override val artifactAnalyticModule: AnalyticsScreen
        get() = NamedAnalyticsScreen("ArticleFeedbackSheet")
}
