// Stand-in for the AR SDK's analytics tracker (the AR engine can't be had here): it hands each
// tracked event, with its properties, to the loggers that the host registered.
package lib.ar.sdk.api.analytics

object AnalyticsTracker {
    fun interface Logger {
        fun log(event: AnalyticsEvent, userInteraction: Boolean, objUid: String?, properties: Map<String, Any>)
    }

    val loggers = mutableListOf<Logger>()

    fun track(event: AnalyticsEvent, userInteraction: Boolean, objUid: String?, properties: Map<String, Any>) {
        loggers.toList().forEach { it.log(event, userInteraction, objUid, properties) }
    }
}
