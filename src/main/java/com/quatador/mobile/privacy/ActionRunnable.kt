package com.quatador.mobile.privacy

import android.content.Context
import android.view.View
import io.didomi.sdk.Didomi
import java.util.AbstractSet

/**
 * Runnable that performs one of several privacy actions, selected by [type], on [target].
 */
class ActionRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {

    /**
     * A bare guid always selects the clear-user action.
     */
    constructor(guid: String) : this(guid, 0)

    @Override
    override fun run() {
        // The cast on target must match type; a mismatched pair throws ClassCastException.
        when (type) {
            0 -> {
                // clears the stored consent data of the user with this guid
                val guid = target as String
                DidomiManager.logDebug("clearUser for guid = $guid")
                val context = ActivityTracker.getApplication()
                if (context != null) {
                    val sharedPreferences = context.getSharedPreferences(
                        "com_quatador_mobile_privacy_didomi_shared_prefs",
                        Context.MODE_PRIVATE
                    )
                    // The consent-required flag is dropped only when a context is held; the
                    // in-memory state below is cleared either way.
                    val editor = sharedPreferences.edit()
                    editor.remove("is_consent_required_$guid")
                    editor.apply()
                }
                // Session state is reset only when the cleared guid is the active one; clearing
                // another user leaves the current session intact.
                if (guid == DidomiManager.userGuid) {
                    DidomiManager.userGuid = null
                    DidomiManager.primaryUserId = null
                    DidomiManager.dcsUserId = null
                    DidomiManager.clearUserData {}
                    // The notice and preferences are only hidden when Didomi is ready.
                    if (DidomiManager.isDidomiReady()) {
                        if (Didomi.getInstance().isNoticeVisible()) {
                            Didomi.getInstance().hideNotice()
                        }
                        if (Didomi.getInstance().isPreferencesVisible()) {
                            Didomi.getInstance().hidePreferences()
                        }
                    }
                }
            }
            1 -> {
                val account = target as PrivacyEvent
                PrivacyDelegate.refreshCookiesAndConsent(account, null, true)
            }
            2 -> {
                val banner = target as PrivacyBannerView
                banner.teardown()
            }
            3 -> {
                val activity = target as PrivacyLinkActivity
                activity.progressBar.visibility = View.GONE
                activity.showTryAgainError()
            }
            4 -> {
                val provider = target as IdentifierProvider
                // If the tracker holds no provider set, the provider is silently not added.
                val providers = PrivacyApiClient.executorHolder.getDefaultTracker().privacyConfig as AbstractSet<IdentifierProvider>?
                providers?.add(provider)
            }
            else -> {
                // Any type other than 0 to 4 falls through here: target is a bcookie consent
                // listener, which does its consent-change work when run.
                (target as Runnable).run()
            }
        }
    }
}
