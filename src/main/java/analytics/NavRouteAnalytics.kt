package analytics

/** The screen that analytics names after its fragment, [fragmentName]. */
class AnalyticModuleHolder(fragmentName: String) : ArtifactAnalyticModule {
    override val screenName: String = fragmentName
}

/** The page section that a route carries when it names none of its own. */
typealias DefaultNavAnalyticModule = OathAnalyticNavigationModule

/** The page sections that routes carry by default. */
object NavAnalyticModuleDefaults {
    /** The section of the debug screens. */
    val debug = DefaultNavAnalyticModule()
}

/** The page section of a route, as the article sheet's route names it. */
typealias AnalyticModule = OathAnalyticModule

/** The screen that analytics knows by its name alone, as the article sheet's route names it. */
typealias NamedAnalyticModule = ArtifactAnalyticModuleImpl
