// Stand-in for the AR SDK's analytics event names (the AR engine can't be had here): the events that
// the app's AR screens report.
package lib.ar.sdk.api.analytics

enum class AnalyticsEvent {
    arShareContent
}
