/*
 * Serializable singleton navigation descriptor for the pop-ups debug screen. Its artifact
 * analytics module names TestPopUpsDebugFragment and is rebuilt on every read, while the
 * navigation analytics module is the debug default, fixed once.
 */
package ai.zalvilix.wire.settings.debug

import analytics.AnalyticModuleHolder
import analytics.ArtifactAnalyticModule
import analytics.DefaultNavAnalyticModule
import analytics.NavAnalyticModuleDefaults
import kotlinx.serialization.Serializable
import navigation.NavRouteDescriptor

@Serializable
data object TestPopUpsDebugRoute : NavRouteDescriptor {
  override val artifactAnalyticModule: ArtifactAnalyticModule
    get() = AnalyticModuleHolder(fragmentName = "TestPopUpsDebugFragment")

  override val oathAnalyticModule: DefaultNavAnalyticModule = NavAnalyticModuleDefaults.debug
}
