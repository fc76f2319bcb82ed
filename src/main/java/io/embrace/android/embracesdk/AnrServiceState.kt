package io.embrace.android.embracesdk

import androidx.annotation.VisibleForTesting
import io.embrace.android.embracesdk.clock.Clock
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Defines the state that pertains to ANR to facilitate communication between the anr capture
 * service and the sub-services that may need to be notified of ANRs
 */
internal class AnrServiceState @JvmOverloads constructor(
    clock: Clock,
    @VisibleForTesting internal val listeners: CopyOnWriteArrayList<BlockedThreadListener> = CopyOnWriteArrayList()
) : BlockedThreadListener {
    val started = AtomicBoolean(false)

    /**
     * Whether an ANR is in progress.
     */
    @Volatile
    var anrInProgress = false

    /**
     * Last time the monitored target of the ANR service responded.
     */
    @Volatile
    var lastTargetThreadResponseMs = clock.now()

    /**
     * Last time the monitor thread of the ANR service responded.
     */
    @Volatile
    var lastMonitorThreadResponseMs = clock.now()

    /**
     * Whether the process is crashing or not.
     */
    @Volatile
    var isProcessCrashing = false

    override fun onThreadBlocked(thread: Thread, timestamp: Long) {
        // The flag is set before listeners run, so any listener reading it sees the ANR.
        anrInProgress = true
        // Iteration walks a snapshot, so listeners added meanwhile are notified from the next
        // event on.
        listeners.forEach { listener -> listener.onThreadBlocked(thread, timestamp) }
    }

    /**
     * Repeated reports during one block leave anrInProgress unchanged.
     */
    override fun onThreadBlockedInterval(thread: Thread, timestamp: Long) {
        listeners.forEach { listener -> listener.onThreadBlockedInterval(thread, timestamp) }
    }

    override fun onThreadUnblocked(thread: Thread, timestamp: Long) {
        anrInProgress = false
        listeners.forEach { listener -> listener.onThreadUnblocked(thread, timestamp) }
    }

    fun addListeners(listeners: List<BlockedThreadListener>) {
        // Listeners already registered are skipped, so repeated calls never cause double
        // notification.
        this.listeners.addAllAbsent(listeners)
    }
}
