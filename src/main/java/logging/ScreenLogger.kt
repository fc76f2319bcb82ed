package logging

/** A screen that names itself, its tabs and its parameters to the app's screen logging. */
interface ScreenLogger {
    val screenName: String

    val tabs: List<*>

    val loggingParams: Map<String, Any>?
}
