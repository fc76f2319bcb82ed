package ai.zalvilix.wire.analytics.oa

import kotlinx.serialization.KSerializer

/** The page section that a route carries to the screen it opens, as the feed's routes name it. */
typealias OathAnalyticNavigationModule = analytics.OathAnalyticNavigationModule

/** Writes and reads a route's [OathAnalyticNavigationModule]. */
object OathAnalyticNavigationModuleSerializer : KSerializer<OathAnalyticNavigationModule> by analytics.OathAnalyticNavigationModule.serializer()
