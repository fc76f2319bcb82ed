package core

import analytics.ScreenAnalytics

/** The analytics parameters of a screen: its page name and pages. */
class ScreenParams(val pageName: String, val pages: Map<String, String>?) {
    companion object {
        @JvmStatic
        fun of(screen: ScreenAnalytics) = ScreenParams(screen.pageName, screen.pages)
    }
}
