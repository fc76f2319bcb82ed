package com.quatador.mobile.analytics

/**
 * The analytics SDK's configuration values: build flavor, environment and log level, and the
 * type, trigger and reason code of an event.
 */
object Config {
    enum class Flavor(val flavor: String) {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod")
    }

    enum class Environment(val environment: String) {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod")
    }

    enum class LogLevel(val level: Int) {
        NONE(0),
        BASIC(1),
        VERBOSE(2)
    }

    enum class EventType {
        STANDARD,
        SCREEN_VIEW,
        TIMED_START,
        TIMED_END
    }

    enum class EventTrigger(val trigger: String) {
        LIFECYCLE("lifecycle"),
        SCROLL("scroll"),
        SWIPE("swipe"),
        ZOOM("zoom"),
        TAP("tap"),
        SCREEN_VIEW("screenview"),
        UNCATEGORIZED("uncategorized")
    }

    enum class ReasonCode {
        USER_ANALYTICS
    }
}
