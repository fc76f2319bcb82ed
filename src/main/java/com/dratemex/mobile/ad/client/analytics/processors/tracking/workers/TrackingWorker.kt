package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import manager.TrackingWorkManager
import model.TrackingRequest
import util.AnalyticsRegistry

class TrackingWorker(
    val appContext: Context,
    val workerParameters: WorkerParameters
) : Worker(appContext, workerParameters) {
    /**
     * Any exception is logged and becomes a failure result instead of a crash, so the worker never throws.
     */
    override fun doWork(): Result {
        return try {
            val userAgent = workerParameters.inputData.getString("User-Agent") ?: ""
            val url = workerParameters.inputData.getString("url")

            val request = url?.let {
                // An empty or missing User-Agent sends the request with no extra headers.
                if (userAgent.isEmpty()) {
                    TrackingRequest(it)
                } else {
                    TrackingRequest(it, mapOf("User-Agent" to userAgent))
                }
            }

            request?.let {
                // A fresh CancellationSignal is never cancelled here, so the send runs to its end.
                TrackingWorkManager(appContext).requestSender.send(it, CancellationSignal())
                Result.success()
            } ?: run {
                // Request is null when no URL was passed in the input data
                AnalyticsRegistry.tagOf(this)
                // Failure, not retry: a missing URL will not appear on a later attempt.
                Result.failure()
            }
        } catch (e: Throwable) {
            AnalyticsRegistry.tagOf(this)
            Log.w("TrackingWorker", "Tracking send failed", e)
            Result.failure()
        }
    }
}
