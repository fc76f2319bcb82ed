package analytics

/** A screen that names itself by its view tag, with extra parameters, to the social feed's analytics. */
interface ScreenLogger {
    val viewTag: String

    fun getExtraParams(): Map<String, Any>? = getAnalyticsParams()

    /** The screen's parameters, as the screens that name them so give them: its extra parameters. */
    fun getAnalyticsParams(): Map<String, Any>? = getExtraParams()

    /** The permissions that the screen needs; none unless it names some. */
    fun getRequiredPermissions(): List<String> = emptyList()
}
