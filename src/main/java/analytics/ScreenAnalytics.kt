package analytics

/** A screen that names itself, with its properties, to the social feed's analytics. */
interface ScreenAnalytics {
    /** The screen's name; a screen gives it here or as [screenName]. */
    fun screenName(): String = pageName

    val screenName: String get() = screenName()

    /** The screen's name, as the screens that call it their page give it. */
    val pageName: String get() = screenName

    /** The screen's properties, as the screens that call them their pages give them. */
    val pages: Map<String, String>? get() = null

    fun screenProperties(): Map<String, Any?>? = pages
}
