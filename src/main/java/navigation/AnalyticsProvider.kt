package navigation

/** A screen that gives the feed's analytics its name and properties (as [analytics.ScreenAnalytics]). */
interface AnalyticsProvider
