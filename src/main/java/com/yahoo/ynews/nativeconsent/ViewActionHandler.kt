/*
 * Serves three kinds of module callback. Kind 0 turns the shared store's UI state into a map for
 * JS. Kind 1 tears down a banner host view. Any other kind tells that view its props changed.
 */
package com.yahoo.ynews.nativeconsent

import android.view.View

/**
 * Module callbacks: the consent state snapshot for JS and the banner host
 * view's teardown and prop updates.
 */
internal class ViewActionHandler(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val store = ConsentStore.sharedInstance.value
                // The state reference is read once under the store lock, and the map is built from
                // that one object.
                val state = synchronized(store.lock) { store.uiState }
                return mapOf(
                    "guceShowing" to state.guceShowing,
                    "guceLaunching" to state.guceLaunching,
                    "guceLaunchStalled" to state.guceLaunchStalled,
                    "didomiReady" to state.didomiReady,
                    "didomiRegulation" to state.didomiRegulation,
                    "didomiNoticeVisible" to state.didomiNoticeVisible,
                    "didomiPreferencesVisible" to state.didomiPreferencesVisible,
                    "didomiWidgetVisible" to state.didomiWidgetVisible,
                    "didomiNeedsUserStatus" to state.didomiNeedsUserStatus,
                    "didomiUserSynced" to state.didomiUserSynced,
                    "shownThisProcess" to ConsentUiSource.entries.associate { source ->
                        source.key to (state.shownThisProcess[source] == true)
                    },
                )
            }
            1 -> {
                // Both view kinds cast the input to PrivacyBannerHostView and throw
                // ClassCastException for any other view.
                val view = input as View

                (view as PrivacyBannerHostView).tearDown()
                return Unit
            }
            else -> {
                val view = input as View

                (view as PrivacyBannerHostView).propsDidUpdate()
                return Unit
            }
        }
    }
}
