package com.quatador.mobile.analytics

/**
 * The analytics SDK's configuration values: build flavor, environment and log level, and the
 * type, trigger and reason code of an event, each with the snoopy core's value that
 * AnalyticsManager hands on (the start's builder puts flavor, environment and log level; an event's
 * type, trigger and reason code go to AnalyticsEventManager).
 */
object Config {
    enum class Flavor(val flavor: YSNSnoopy.YSNFlavor) {
        DEVELOPMENT(YSNSnoopy.YSNFlavor.DEVELOPMENT),
        DOGFOOD(YSNSnoopy.YSNFlavor.DOGFOOD),
        PRODUCTION(YSNSnoopy.YSNFlavor.PRODUCTION)
    }

    enum class Environment(val environment: YSNSnoopy.YSNEnvironment) {
        DEVELOPMENT(YSNSnoopy.YSNEnvironment.DEVELOPMENT),
        DOGFOOD(YSNSnoopy.YSNEnvironment.DOGFOOD),
        PRODUCTION(YSNSnoopy.YSNEnvironment.PRODUCTION)
    }

    enum class LogLevel(val level: YSNSnoopy.YSNLogLevel) {
        NONE(YSNSnoopy.YSNLogLevel.YSNLogLevelNone),
        BASIC(YSNSnoopy.YSNLogLevel.YSNLogLevelBasic),
        VERBOSE(YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose)
    }

    enum class EventType(val eventType: YSNSnoopy.YSNEventType) {
        STANDARD(YSNSnoopy.YSNEventType.STANDARD),
        SCREEN_VIEW(YSNSnoopy.YSNEventType.SCREENVIEW),
        TIMED_START(YSNSnoopy.YSNEventType.TIMED_START),
        TIMED_END(YSNSnoopy.YSNEventType.TIMED_END)
    }

    enum class EventTrigger(val trigger: String, val eventTrigger: YSNSnoopy.YSNEventTrigger) {
        LIFECYCLE("lifecycle", YSNSnoopy.YSNEventTrigger.LIFECYCLE),
        SCROLL("scroll", YSNSnoopy.YSNEventTrigger.SCROLL),
        SWIPE("swipe", YSNSnoopy.YSNEventTrigger.SWIPE),
        ZOOM("zoom", YSNSnoopy.YSNEventTrigger.ZOOM),
        TAP("tap", YSNSnoopy.YSNEventTrigger.TAP),
        SCREEN_VIEW("screenview", YSNSnoopy.YSNEventTrigger.SCREEN_VIEW),
        UNCATEGORIZED("uncategorized", YSNSnoopy.YSNEventTrigger.UNCATEGORIZED)
    }

    /** The reason code's bit mask: user analytics (3) reaches every store, as the snoopy SDK sets it. */
    enum class ReasonCode(val value: Int) {
        USER_ANALYTICS(3)
    }
}
