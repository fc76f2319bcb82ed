package analytics

/**
 * A screen that names itself, with its properties, to the social feed's analytics. A screen gives
 * its name either as [screenName] or through [screenName()][screenName].
 */
interface ScreenAnalytics {
    val screenName: String get() = screenName()

    fun screenName(): String = screenName

    fun screenProperties(): Map<String, Any?>?
}
