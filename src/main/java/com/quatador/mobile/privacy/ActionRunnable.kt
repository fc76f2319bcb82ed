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
                DidomiManager.log(message = "clearUser for guid = $guid")
                val context = ContextHolder.context
                if (context != null) {
                    val sharedPreferences = context.getSharedPreferences(
                        "com_quatador_mobile_privacy_didomi_shared_prefs",
                        Context.MODE_PRIVATE
                    )
                    // The consent-required flag is dropped even when no context is held, but then
                    // only the in-memory state below is cleared.
                    val editor = sharedPreferences.edit()
                    editor.remove("is_consent_required_$guid")
                    editor.apply()
                }
                // Drops every Didomi user id mapped to this guid, so a later lookup cannot resolve
                // back to the cleared user.
                DidomiManager.didomiUserIdToGuidMap.entries.removeAll(`DidomiManager$clearUser$1$1`(guid))
                // Session state is reset only when the cleared guid is the active one; clearing
                // another user leaves the current session intact.
                if (guid == DidomiManager.currentGuid) {
                    DidomiManager.currentGuid = null
                    DidomiManager.didomiUserId = null
                    DidomiManager.userAuth = null
                    DidomiManager.consentState = ConsentState()
                    DidomiManager.isUserSet = false
                    DidomiManager.userIdAlgorithm = null
                    DidomiManager.userIdSecretId = null
                    DidomiManager.userIdSalt = null
                    DidomiManager.userIdDigest = null
                    DidomiManager.userIdExpiration = null
                    // Listeners hear a different event depending on whether Didomi is ready, and
                    // the notice and preferences are only hidden when it is.
                    if (DidomiManager.isDidomiReady()) {
                        DidomiManager.notifyListeners(`DidomiManager$clearUser$1$2`.INSTANCE)
                        if (Didomi.getInstance().isNoticeVisible()) {
                            Didomi.getInstance().hideNotice()
                        }
                        if (Didomi.getInstance().isPreferencesVisible()) {
                            Didomi.getInstance().hidePreferences()
                        }
                    } else {
                        DidomiManager.notifyListeners(`DidomiManager$clearAppliedUser$1`.INSTANCE)
                    }
                }
            }
            1 -> {
                val account = target as PrivacyEvent
                PrivacyDelegate.refreshConsent(account, null, true)
            }
            2 -> {
                val task = target as ConsentTask
                task.execute()
            }
            3 -> {
                val activity = target as PrivacyLinkActivity
                activity.progressBar.visibility = View.GONE
                activity.loadContent()
            }
            4 -> {
                val privacyClient = target as PrivacyClient
                // If the registry has no client set, the client is silently not added.
                val clients = PrivacyClientRegistry.instance.getState().clients as AbstractSet<PrivacyClient>?
                clients?.add(privacyClient)
            }
            else -> {
                // Any type other than 0 to 4 falls through here: target is a bcookie consent
                // listener, which does its consent-change work when run.
                (target as Runnable).run()
            }
        }
    }
}
