/*
 * Serializable navigation route for the consent sheet. It carries only the analytics navigation
 * module, and getArtifactAnalyticModule builds a new analytics module named SellShareConsentSheet
 * on each call.
 */
package ai.zalvilix.wire.feed.instreamcard.sellshareconsent

import analytics.ArtifactAnalyticModule
import analytics.ArtifactAnalyticModuleImpl
import analytics.OathAnalyticNavigationModule
import kotlinx.serialization.Serializable
import navigation.ArtifactRoute

@Serializable
data class SellShareConsentSheetRoute(
    override val oathAnalyticModule: OathAnalyticNavigationModule
) : ArtifactRoute {

    override fun getArtifactAnalyticModule(): ArtifactAnalyticModule {
        return ArtifactAnalyticModuleImpl(
            "SellShareConsentSheet"
        )
    }
}
