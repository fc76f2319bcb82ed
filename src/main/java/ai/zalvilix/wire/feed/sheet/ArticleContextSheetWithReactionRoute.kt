/*
 * Serializable route to the article context sheet with reactions. It carries the article id,
 * source, trigger label and read-later flag, with hasReadLater defaulting to true when it is not
 * given. It exposes its private navigation module through the wider oathAnalyticModule type.
 */
package ai.zalvilix.wire.feed.sheet

import analytics.ArtifactAnalyticModule
import analytics.ArtifactAnalyticModuleImpl
import analytics.OathAnalyticModule
import analytics.OathAnalyticNavigationModule
import articles.ArticleSource
import kotlinx.serialization.Serializable
import navigation.ArtifactRoute

@Serializable
data class ArticleContextSheetWithReactionRoute(
    val articleId: String,
    val source: ArticleSource,
    val triggeredBy: String,
    val hasReadLater: Boolean = true,
    private val oathAnalyticNavigationModule: OathAnalyticNavigationModule
) : ArtifactRoute {

    /**
     * The getter returns the private constructor property, so callers see it only as an
     * OathAnalyticModule, while serialization still includes it because it is a constructor
     * property.
     */
    override val oathAnalyticModule: OathAnalyticModule
        get() = oathAnalyticNavigationModule

    /**
     * Builds a new analytics module on each call, always named ArticleContextSheetWithReaction.
     */
    override fun getArtifactAnalyticModule(): ArtifactAnalyticModule {
        return ArtifactAnalyticModuleImpl(
            "ArticleContextSheetWithReaction"
        )
    }
}
