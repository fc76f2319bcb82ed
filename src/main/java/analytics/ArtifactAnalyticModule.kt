package analytics

/** How a screen of the feed names itself to the app's analytics. */
interface ArtifactAnalyticModule {
    val screenName: String
}

class ArtifactAnalyticModuleImpl(override val screenName: String) : ArtifactAnalyticModule
