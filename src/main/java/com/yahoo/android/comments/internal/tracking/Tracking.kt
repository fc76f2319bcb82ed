/*
 * Tracking types with no members: a reporter that keeps whether the app is debuggable, and a
 * manager holding a reporter and a dispatcher.
 */
package com.yahoo.android.comments.internal.tracking

internal interface TrackingReporter

internal class TrackingReporterImpl(private val isDebuggable: Boolean) : TrackingReporter

internal interface AnalyticsTrackerFactory

internal class TrackingManagerImpl(
    private val trackingReporter: TrackingReporter,
    private val dispatcher: kotlinx.coroutines.CoroutineDispatcher
) : AnalyticsTrackerFactory
