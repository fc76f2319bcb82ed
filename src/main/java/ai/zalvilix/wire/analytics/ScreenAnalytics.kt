package ai.zalvilix.wire.analytics

/** A screen that analytics knows by its name alone, as the top stories pager's route names it. */
typealias ScreenAnalytics = NamedAnalyticsScreen
