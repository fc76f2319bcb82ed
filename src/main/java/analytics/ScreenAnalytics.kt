package analytics

/** A screen that names itself, with its properties, to the social feed's analytics. */
interface ScreenAnalytics {
    /** The screen's name; a screen gives it here or as [screenName]. */
    fun screenName(): String = screenName

    val screenName: String get() = screenName()

    fun screenProperties(): Map<String, Any?>?
}
