package com.yahoo.ynews.nativeconsent

/**
 * The store update of a trap check that answered false ([answer], used by the
 * deferred answer): while no later check has launched the trap (the store's generation is still
 * [requestId]'s) and the trap is not showing, no launch is under way any more. It sends no event.
 */
internal class TrapCheckAnswer(
    private val answer: TrapCheckFalse,
    private val store: ConsentStore,
    private val requestId: Long,
) : (ConsentUiSnapshot) -> Pair<ConsentUiSnapshot, List<ConsentEvent>> {
    override fun invoke(snapshot: ConsentUiSnapshot): Pair<ConsentUiSnapshot, List<ConsentEvent>> {
        val next = if (store.trapGeneration == requestId && !snapshot.guceShowing) {
            snapshot.copy(guceLaunching = false, guceLaunchStalled = false)
        } else {
            snapshot
        }
        return next to emptyList()
    }
}
