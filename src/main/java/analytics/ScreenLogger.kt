package analytics

/** A screen that names itself by its view tag, with extra parameters, to the social feed's analytics. */
interface ScreenLogger {
    val viewTag: String

    fun getExtraParams(): Map<String, Any>?
}
