/*
 * Adds a start time and an optional timer key to an analytics event, so that a start event and an
 * end event can be matched and timed.
 */
package com.quatador.mobile.analytics

class TimedEvent: AnalyticsEvent {
    @JvmField
    var startedAt: Long = 0
    @JvmField
    var timerKey: String? = null

    constructor(
        eventType: YSNSnoopy.YSNEventType,
        eventName: String,
        timestamp: Long,
        params: HashMap<String, Any?>?,
        userGenerated: Boolean,
        containerType: String?,
        containerState: String?,
        sourceId: String?,
        key: String?,
        sequenceId: Long,
        trigger: YSNSnoopy.YSNEventTrigger?
    ) : super(
        eventType,
        eventName,
        timestamp,
        params,
        null,
        userGenerated,
        containerType,
        containerState,
        sourceId,
        sequenceId,
        trigger
    ) {
         this.timerKey = key
    }
    /**
     * The copy constructor sets no timerKey, so a caller copying a timed event must assign it, as
     * sendEvent does.
     */
    constructor(event: AnalyticsEvent) : super(event)
}
