package t

import X.ScreenLogger

/** A navigation route that names the screen it leads to for the social feed's analytics. */
interface AnalyticsRoute {
    val analyticModule: ScreenLogger
}
