/*
 * Carries the serializable arguments for opening an article sheet, with the optional flags
 * defaulting to false and quote to null.
 */
package ai.zalvilix.wire.feed.sheet

import analytics.AnalyticModule
import analytics.ArtifactAnalyticModule
import analytics.NamedAnalyticModule
import analytics.OathAnalyticNavigationModule
import kotlinx.serialization.Serializable
import navigation.SheetRoute
import sources.SheetSource

@Serializable
data class ArticleSheetRoute(
    val articleId: String,
    val source: SheetSource,
    val triggeredBy: String,
    val hasReadLater: Boolean = false,
    val hasWebViewSettings: Boolean = false,
    val hasShare: Boolean = false,
    val quote: String? = null,
    private val oathAnalyticNavigationModule: OathAnalyticNavigationModule
) : SheetRoute {
    /**
     * A new NamedAnalyticModule is built on each read.
     */
    override val artifactAnalyticModule: ArtifactAnalyticModule
        get() = NamedAnalyticModule("ArticleSheet")

    /**
     * Exposes the private constructor module through the SheetRoute property, typed as the wider
     * AnalyticModule.
     */
    override val oathAnalyticModule: AnalyticModule
        get() = oathAnalyticNavigationModule
}
