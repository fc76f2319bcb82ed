package navigation

import analytics.ArtifactAnalyticModule
import analytics.OathAnalyticModule

/** The route of a feed screen, with the analytics that name the screen. */
interface ArtifactRoute {
    val oathAnalyticModule: OathAnalyticModule

    fun getArtifactAnalyticModule(): ArtifactAnalyticModule
}
