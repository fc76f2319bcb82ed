/*
 * Holds one analytics event's data, with every property read-only except parameters. The copy
 * constructor feeds another event's fields back through the primary constructor.
 */
package com.quatador.mobile.analytics

open class AnalyticsEvent(
    val eventType: YSNSnoopy.YSNEventType,
    val eventName: String,
    val value: Long,
    parameters: HashMap<String, Any?>?,
    val listeners: List<Any?>?,
    val userInteraction: Boolean,
    val containerType: String?,
    val containerState: String?,
    val component: String?,
    val sequenceNumber: Long,
    val trigger: YSNSnoopy.YSNEventTrigger?
) {
    /**
     * Wrapping the argument in a new HashMap keeps later changes to the caller's map out of this
     * event. The map's values are still shared.
     */
    var parameters: HashMap<String, Any?>? = parameters?.let { HashMap(it) }
    constructor(other: AnalyticsEvent) : this(
        other.eventType,
        other.eventName,
        other.value,
        other.parameters,
        other.listeners,
        other.userInteraction,
        other.containerType,
        other.containerState,
        other.component,
        other.sequenceNumber,
        other.trigger)

    /**
     * Gives the name, the trigger, the map if present and usergenf as 1 or 0. For example: "tap
     * null {a=1}usergenf=1".
     */
    final override fun toString(): String {
        var sb = "$eventName $trigger "
        parameters?.let {
            sb += "$it"
        }
        sb += "usergenf=${if (userInteraction) 1 else 0}"
        return sb
    }
}
