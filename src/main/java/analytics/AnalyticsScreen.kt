package analytics

/** A screen that names itself, with its parameters and tags, to the social feed's analytics. */
interface AnalyticsScreen {
    val screenName: String

    fun getAnalyticsParams(): Map<String, String>?

    fun getScreenTags(): List<String>
}
