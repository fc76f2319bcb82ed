/*
 * Serializable navigation route for the trending video screen, carrying the caller's analytics
 * module through a custom serializer and reporting a fixed analytics screen name.
 */
package ai.zalvilix.wire.video.trending

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.analytics.NamedAnalyticsScreen
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModule
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModuleSerializer
import ai.zalvilix.wire.common.navigation.NavigationRoute
import kotlinx.serialization.Serializable

@Serializable
data class TrendingVideoRoute(
	@Serializable(with = OathAnalyticNavigationModuleSerializer::class)
	override val oathAnalyticModule: OathAnalyticNavigationModule
) : NavigationRoute {
	/**
	 * A getter with no backing field, so kotlinx.serialization leaves it out.
	 */
	override val artifactAnalyticModule: AnalyticsScreen
		get() = NamedAnalyticsScreen("TrendingVideoFragment")
}
