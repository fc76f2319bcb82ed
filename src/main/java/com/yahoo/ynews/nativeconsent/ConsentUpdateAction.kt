package com.yahoo.ynews.nativeconsent

/**
 * `updateState` action that clears the GUCE UI flags and, when GUCE was showing, emits a [HideEvent]
 * carrying the consent and sign-in flags.
 */
internal class ConsentUpdateAction(
    private val consentChanged: Boolean,
    private val signInRequested: Boolean,
) : (ConsentUiSnapshot) -> Pair<ConsentUiSnapshot, List<HideEvent>> {
    override fun invoke(current: ConsentUiSnapshot): Pair<ConsentUiSnapshot, List<HideEvent>> {
        // The flags are cleared every time, even when GUCE was not showing.
        val newState = current.copy(guceShowing = false, guceLaunching = false, guceLaunchStalled = false)
        // A hide event goes out only when GUCE was showing, so a repeat call emits nothing.
        val effects = if (current.guceShowing) {
            listOf(HideEvent(ConsentUiSource.GUCE, consentChanged, signInRequested))
        } else {
            emptyList()
        }
        return newState to effects
    }
}
