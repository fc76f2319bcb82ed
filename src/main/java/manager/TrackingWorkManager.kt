package manager

import android.content.Context
import android.os.CancellationSignal
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dratemex.mobile.ad.client.analytics.processors.tracking.workers.TrackingWorker
import com.dratemex.mobile.ad.client.network_okhttp.DefaultNetworkService
import model.TrackingRequest

/**
 * Fires tracking beacons: each one is handed to WorkManager as a [TrackingWorker], which sends it
 * through [requestSender].
 */
class TrackingWorkManager(private val context: Context) {

    val requestSender = RequestSender(DefaultNetworkService(context))

    fun trackBeacon(markupTrackingUrl: String, userAgent: String) {
        val work = OneTimeWorkRequestBuilder<TrackingWorker>()
            .setInputData(workDataOf("url" to markupTrackingUrl, "User-Agent" to userAgent))
            .build()
        WorkManager.getInstance(context).enqueue(work)
    }

    /** Sends a tracking request and returns its HTTP status, 0 when it could not be sent. */
    class RequestSender(private val networkService: DefaultNetworkService) {
        fun send(request: TrackingRequest, cancellationSignal: CancellationSignal): Int =
            networkService.fetchStatusCode(request, cancellationSignal)
    }
}
