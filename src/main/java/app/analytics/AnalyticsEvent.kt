/*
 * Declares an empty marker interface that analytics event types can implement.
 */
package app.analytics

interface AnalyticsEvent
