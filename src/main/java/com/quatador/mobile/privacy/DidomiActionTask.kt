/*
 * Runs one of two Didomi operations, chosen by the constructor used: showing the preferences
 * screen for a user (kind 0) or applying inline consent changes (kind 1). Each constructor fixes
 * kind and stores its typed callback as a plain kotlin.Function, which run() casts back. When the
 * user must first be synced or Didomi initialized, run() passes a ConditionVariable to the
 * callback object given to DidomiManager. It then blocks the calling thread on that lock with no
 * timeout.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi
import java.io.Serializable
import java.util.HashMap

/**
 * Runnable that either shows the Didomi preferences or updates the consents for a user.
 */
class DidomiActionTask : Runnable {
    val kind: Int
    val guid: String
    val data: Serializable?
    internal val config: SynchronizedJsonStore
    /**
     * Each constructor stores a differently typed callback here and sets kind in the same step, so
     * the cast in run() by kind matches the stored shape.
     */
    val callback: kotlin.Function<*>
    /**
     * Passed unchanged to syncUser and setUser.
     */
    val flag: Boolean

    internal constructor(guid: String, data: String?, config: SynchronizedJsonStore, callback: Function1<Throwable?, Unit>, flag: Boolean) {
        kind = 0
        this.guid = guid
        this.data = data
        this.config = config
        this.callback = callback
        this.flag = flag
    }

    /**
     * data holds the consent changes as string keys mapped to booleans, which are passed on to
     * UpdateConsentCallback.
     */
    internal constructor(guid: String, data: HashMap<String, Boolean>, config: SynchronizedJsonStore, callback: Function2<Boolean, Throwable?, Unit>, flag: Boolean) {
        kind = 1
        this.guid = guid
        this.data = data
        this.config = config
        this.callback = callback
        this.flag = flag
    }

    override fun run() {
        when (kind) {
            0 -> {
                val view = data as String?
                val callback = callback as Function1<Throwable?, Unit>
                val guid = guid
                val config = config
                val manager = DidomiManager
                manager.logDebug("showPreferences for guid = $guid, view = $view")
                // For a user Didomi already has, the preferences are shown at once, with no sync
                // and no wait.
                if (DidomiManager.isSameUser(guid, config)) {
                    manager.showPreferences(config, Didomi.getInstance(), view, callback)
                } else {
                    val configReady = DidomiManager.canUseDidomi(config)
                    if (configReady) {
                        val lock = ConditionVariable()
                        val didomi = Didomi.getInstance()
                        manager.syncUser(
                            didomi,
                            guid,
                            config,
                            flag,
                            ShowPreferencesSyncCallback(config, didomi, view, callback, lock)
                        )
                        // Waits with no timeout until ShowPreferencesSyncCallback, which holds
                        // this lock, opens it.
                        lock.block()
                    } else {
                        val lock = ConditionVariable()
                        // The user is set before Didomi is initialized, so the init starts with
                        // this user.
                        manager.setUser(Didomi.getInstance(), guid, config, flag)
                        manager.initialize(config, ShowPreferencesDidomiCallback(config, view, callback, lock))
                        lock.block()
                    }
                }
            }

            else -> {
                val consents = data as HashMap<String, Boolean>
                val callback = callback as Function2<Boolean, Throwable?, Unit>
                val guid = guid
                val config = config
                val manager = DidomiManager
                manager.logDebug("updateConsent for guid = $guid, consents = $consents")
                // An underage user gets false and an exception through the callback at once, and
                // no sync, init or wait happens.
                if (DidomiManager.isUnderage(config)) {
                    callback.invoke(false, Exception("Inline consent update is not allowed for underage users"))
                    manager.logDebug("updateConsent failed for guid = $guid since user is underage")
                } else {
                    val lock = ConditionVariable()
                    val didomi = Didomi.getInstance()
                    val onUpdated = UpdateConsentCallback(config, consents, callback, lock)
                    // A usable Didomi is synced to the user first; otherwise the update callback
                    // initializes it and applies the consents then.
                    if (DidomiManager.canUseDidomi(config)) {
                        manager.syncUser(didomi, guid, config, flag, onUpdated)
                    } else {
                        onUpdated(null)
                    }
                    // Blocks with no timeout until the UpdateConsentCallback holding this lock
                    // opens it; both paths use that same callback object.
                    lock.block()
                }
            }
        }
    }
}
