/*
 * Serializable navigation route for the spotlight video screen; the caller's analytics module goes
 * through a custom serializer, and the screen name is fixed.
 */
package ai.zalvilix.wire.video.spotlight

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.analytics.NamedAnalyticsScreen
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModule
import ai.zalvilix.wire.analytics.oa.OathAnalyticNavigationModuleSerializer
import ai.zalvilix.wire.common.navigation.NavigationRoute
import kotlinx.serialization.Serializable

@Serializable
data class SpotlightVideoRoute(
	@Serializable(with = OathAnalyticNavigationModuleSerializer::class)
	override val oathAnalyticModule: OathAnalyticNavigationModule
) : NavigationRoute {

	/**
	 * Computed on every read and not stored, so it is not serialized.
	 */
	override val artifactAnalyticModule: AnalyticsScreen
		get() = NamedAnalyticsScreen("SpotlightVideoFragment")
}
