package X

/** A screen that names itself, with its parameters and pages, to the social feed's analytics. */
interface ScreenLogger {
    val analyticsScreenName: String

    val analyticsParams: Map<String, Any>?

    val pages: List<String>
}
