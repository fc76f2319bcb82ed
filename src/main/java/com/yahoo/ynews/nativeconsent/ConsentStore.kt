package com.yahoo.ynews.nativeconsent

import android.util.Log

/**
 * Holds the current consent UI snapshot and forwards the events each update produces to the log
 * and, when set, to the module.
 */
internal class ConsentStore(
    val scheduler: ConsentCallbackContinuation,
    private val logEvent: (ConsentEvent) -> Unit,
    private val logSinkFailure: (ConsentEvent, Exception) -> Unit,
) {
    companion object {
        @JvmField
        val sharedInstance = lazy {
            // The main-thread scheduler and the two loggers of the consent UI state.
            ConsentStore(ConsentCallbackContinuation(), ConsentUiStateStoreSharedEventLogger(), ConsentUiStateStoreSharedSinkFailureLogger())
        }
    }

    // Guards uiState and the read of module in updateState.
    val lock = Any()
    /**
     * Starts with every flag false, both nullable fields null and every source marked not visible.
     */
    var uiState: ConsentUiSnapshot = run {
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
    @JvmField
    var pendingEvent: com.google.firebase.inappmessaging.internal.t? = null
    @JvmField
    var lastEvent: com.google.firebase.inappmessaging.internal.t? = null
    var lastEventTime: Long = 0
    var state: ConsentTrapState? = null
    var surfaceVisible: Boolean = false
    /** Bumped (under [lock]) each time a trap check launches the trap, so older checks can be told apart. */
    var trapGeneration: Long = 0L

    /**
     * The backing-off flag is read from state before the update runs, so it reflects state at call
     * time, not inside the lock.
     */
    fun applyReading(reading: DidomiReading?) {
        val hasBackingOff = when (state) {
            SignedOutState -> true
            is SignedInState -> surfaceVisible
            else -> false
        }
        val event: (ConsentUiSnapshot) -> Pair<ConsentUiSnapshot, List<ConsentEvent>> = { snapshot ->
            applyReadingResult(
                snapshot = snapshot,
                regulation = reading?.regulation,
                needsUserStatus = reading?.needsUserStatus,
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

    fun updateState(fn: (ConsentUiSnapshot) -> Any?) {
        val result = synchronized(lock) {
            // The transform runs under the lock, so it must not call back into this store or it
            // would block other updates.
            val (nextSnapshot, events) = fn(uiState) as Pair<ConsentUiSnapshot, List<ConsentEvent>>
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
                    mod.module.sendEvent("onConsentUi", e.toPayload() as Map<String, Any?>)
                } catch (error: Exception) {
                    logSinkFailure(e, error)
                }
            }
        }
    }
}

/**
 * A Didomi reading applied to [snapshot]: no reading (Didomi not ready, or a read failed) keeps
 * the Didomi fields and only recomputes the sync flag. Didomi turning ready or changing regulation
 * sends [DidomiReady]; a change of the user status or sync flag sends [DidomiStatus].
 */
internal fun applyReadingResult(
    snapshot: ConsentUiSnapshot,
    regulation: String?,
    needsUserStatus: Boolean?,
    reviewBlocked: Boolean,
    hasBackingOff: Boolean,
): Pair<ConsentUiSnapshot, List<ConsentEvent>> {
    val next = if (regulation == null) {
        snapshot.copy(didomiUserSynced = hasBackingOff)
    } else {
        snapshot.copy(
            didomiReady = true,
            didomiRegulation = regulation,
            didomiNeedsUserStatus = needsUserStatus,
            didomiUserSynced = hasBackingOff,
        )
    }
    val events = ArrayList<ConsentEvent>()
    if (next.didomiReady && (!snapshot.didomiReady || next.didomiRegulation != snapshot.didomiRegulation)) {
        events.add(DidomiReady(next.didomiRegulation))
    }
    if (next.didomiNeedsUserStatus != snapshot.didomiNeedsUserStatus || next.didomiUserSynced != snapshot.didomiUserSynced) {
        events.add(DidomiStatus(next.didomiNeedsUserStatus, next.didomiUserSynced))
    }
    return next to events
}

/**
 * The consent trap on screen: GUCE shows and its launch is over; GUCE turning visible sends
 * [ShowEvent] (and marks it shown in this process).
 */
internal fun applyTrapShownResult(snapshot: ConsentUiSnapshot): Pair<ConsentUiSnapshot, List<ConsentEvent>> {
    val next = snapshot.copy(guceShowing = true, guceLaunching = false, guceLaunchStalled = false)
    if (snapshot.guceShowing) return next to emptyList()
    return next.copy(shownThisProcess = next.shownThisProcess + (ConsentUiSource.GUCE to true)) to
        listOf(ShowEvent(ConsentUiSource.GUCE))
}

/**
 * A Didomi surface shown or hidden: a change of its visibility sends [ShowEvent] (and marks its
 * source shown in this process) or [HideEvent]; an unchanged one sends nothing.
 */
internal fun applySurfaceResult(
    snapshot: ConsentUiSnapshot,
    surface: DidomiSurface,
    visible: Boolean,
): Pair<ConsentUiSnapshot, List<ConsentEvent>> {
    val wasVisible = when (surface) {
        DidomiSurface.NOTICE -> snapshot.didomiNoticeVisible
        DidomiSurface.PREFERENCES -> snapshot.didomiPreferencesVisible
        DidomiSurface.WIDGET -> snapshot.didomiWidgetVisible
    }
    if (wasVisible == visible) return snapshot to emptyList()
    val next = when (surface) {
        DidomiSurface.NOTICE -> snapshot.copy(didomiNoticeVisible = visible)
        DidomiSurface.PREFERENCES -> snapshot.copy(didomiPreferencesVisible = visible)
        DidomiSurface.WIDGET -> snapshot.copy(didomiWidgetVisible = visible)
    }
    return if (visible) {
        next.copy(shownThisProcess = next.shownThisProcess + (surface.source to true)) to listOf(ShowEvent(surface.source))
    } else {
        next to listOf(HideEvent(surface.source, false, false))
    }
}
