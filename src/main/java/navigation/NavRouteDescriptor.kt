package navigation

import analytics.ArtifactAnalyticModule
import analytics.OathAnalyticModule

/** The route of a screen, with the page section and the screen name that analytics use. */
interface NavRouteDescriptor {
    val artifactAnalyticModule: ArtifactAnalyticModule
    val oathAnalyticModule: OathAnalyticModule
}

/** The route of a sheet, as the article sheet's route names it. */
typealias SheetRoute = NavRouteDescriptor
