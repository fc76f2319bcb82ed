package com.yahoo.mobile.client.android.adevtprocessors.processors.tracking.workers

import android.content.Context
import android.os.CancellationSignal
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.facebook.soloader.nativeloader.a
import com.google.android.gms.ads.internal.overlay.b
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.yahoo.mobile.client.android.adevtprocessors.network.model.NetworkRequest

/**
 * Worker that sends a single tracking request taken from its input data
 */
class TrackingWorker(val context: Context, val workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * Do work on background thread, return success if succeeds, return failure if fails
     */
    override fun doWork(): Result {
        // Any throwable, not only an exception, ends in a failure result, so a failing send never
        // escapes the worker.
        try {
            val stringExtras = workerParams.inputData

            // extract data out of the worker params and pass to request executor
            val userAgent = stringExtras.getString("User-Agent") ?: ""
            // Without a URL there is nothing to send, so the work fails at once rather than being
            // retried.
            val url = stringExtras.getString("url") ?: run {
                SponsoredMomentsLogger.logMessage(a.q(this), "return failure: invalid network request")
                return Result.failure()
            }

            val request = if (userAgent.isEmpty()) {
                NetworkRequest(url)
            } else {
                NetworkRequest(
                    url, mapOf("User-Agent" to userAgent)
                )
            }

            // constraints requiring a connected network; built but not passed to the executor
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            // A fresh, never-cancelled signal is passed, so this send cannot be cancelled from
            // here.
            b(context).A(request, CancellationSignal())

            // return success, the work of sending the request is done
            return Result.success()
        } catch (e: Throwable) {
            SponsoredMomentsLogger.logError(a.q(this), "return failure: exception", e)
            return Result.failure()
        }
    }
}
