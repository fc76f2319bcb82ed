package web

/** How the app sets its web views up. */
object WebViewSetup {
    /** The marks of an embedded web view in a user agent ("; wv"), which pages read as an app that is not a browser. */
    val userAgentPattern = Regex("; wv")
}
