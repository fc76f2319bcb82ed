package com.yahoo.ynews.nativeconsent

import android.util.Log

/**
 * Holds the current consent UI snapshot and forwards the events each update produces to the log
 * and, when set, to the module.
 */
internal class ConsentStore(
    private val scheduler: ConsentStateRefresher,
    private val logEvent: (ConsentEvent) -> Unit,
    private val logSinkFailure: (ConsentEvent, Exception) -> Unit,
) {
    companion object {
        @JvmField
        val sharedInstance = lazy {
            val config = ConsentConfig.current()
            val scheduler = DefaultRefreshScheduler(config.initialDelayMs, config.pollDelayMs)
            ConsentStore(scheduler, { event -> Log.i("ConsentMS2", event.toJson()) }, { event, error ->
                Log.w("ConsentMS2", "ConsentUi sink failure for ${event.source.value}", error)
            })
        }
    }

    // Guards uiState and the read of module in updateState.
    private val lock = Any()
    /**
     * Starts with every flag false, both nullable fields null and every source marked not visible.
     */
    private var uiState: ConsentUiSnapshot = run {
        val sourceVisibility = ConsentUiSource.entries.associateWith { false }
        ConsentUiSnapshot(
            false,
            false,
            false,
            false,
            null,
            false,
            false,
            false,
            null,
            false,
            sourceVisibility,
        )
    }
    var module: NativeConsentModuleRef? = null
    var pendingEvent: com.google.firebase.inappmessaging.internal.t? = null
    var lastEvent: com.google.firebase.inappmessaging.internal.t? = null
    var lastEventTime: Long = 0
    var state: kotlin.reflect.full.a? = null
    var surfaceVisible: Boolean = false

    /**
     * The backing-off flag is read from state before the update runs, so it reflects state at call
     * time, not inside the lock.
     */
    fun applyReading(reading: DidomiReading) {
        val hasBackingOff = when (state) {
            ConsentFlowWaiting -> true
            is ConsentFlowActive -> surfaceVisible
            null -> false
        }
        val event: (ConsentUiSnapshot) -> Pair<ConsentUiSnapshot, List<ConsentEvent>> = { snapshot ->
            applyReadingResult(
                snapshot = snapshot,
                regulation = reading.regulation,
                needsUserStatus = reading.needsUserStatus,
                reviewBlocked = true,
                hasBackingOff = hasBackingOff,
            )
        }
        // The reading is always applied with reviewBlocked set to true.
        updateState(event)
    }
    fun applySurface(surface: DidomiSurface, visible: Boolean) {
        val event: (ConsentUiSnapshot) -> Pair<ConsentUiSnapshot, List<ConsentEvent>> = { snapshot ->
            applySurfaceResult(snapshot, surface, visible)
        }
        updateState(event)
    }

    fun updateState(fn: (ConsentUiSnapshot) -> Pair<ConsentUiSnapshot, List<ConsentEvent>>) {
        val result = synchronized(lock) {
            // The transform runs under the lock, so it must not call back into this store or it
            // would block other updates.
            val (nextSnapshot, events) = fn(uiState)
            uiState = nextSnapshot
            // Module is captured with the events, so every event of one update goes to the same
            // module even if it changes meanwhile.
            events to module
        }
        val (events, mod) = result
        // Events are logged and sent outside the lock, so a slow or failing sink never holds up
        // other updates.
        for (e in events) {
            logEvent(e)
            if (mod != null) {
                // A failing send is logged per event and does not stop the remaining events.
                try {
                    mod.module.sendEvent("onConsentUi", e.toPayload())
                } catch (error: Exception) {
                    logSinkFailure(e, error)
                }
            }
        }
    }
}
