package analytics

/** A screen that names itself, with its properties, to the social feed's analytics. */
interface ScreenAnalytics {
    fun screenName(): String

    fun screenProperties(): Map<String, String>
}
