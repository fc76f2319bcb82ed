package com.quatador.mobile.analytics

// The public config values as the snoopy core's types, as AnalyticsManager.sendEvent hands an
// event on to AnalyticsManager2 (beside Config, which is in the build before YSNSnoopy).

val Config.EventType.eventType: YSNSnoopy.YSNEventType
    get() = when (this) {
        Config.EventType.STANDARD -> YSNSnoopy.YSNEventType.STANDARD
        Config.EventType.SCREEN_VIEW -> YSNSnoopy.YSNEventType.SCREENVIEW
        Config.EventType.TIMED_START -> YSNSnoopy.YSNEventType.TIMED_START
        Config.EventType.TIMED_END -> YSNSnoopy.YSNEventType.TIMED_END
    }

/** The reason code's bit mask: user analytics (3) reaches every store, as the snoopy SDK sets it. */
val Config.ReasonCode.value: Int
    get() = when (this) {
        Config.ReasonCode.USER_ANALYTICS -> 3
    }

/** Each public trigger has the snoopy trigger of the same name. */
val Config.EventTrigger.eventTrigger: YSNSnoopy.YSNEventTrigger
    get() = YSNSnoopy.YSNEventTrigger.valueOf(name)
