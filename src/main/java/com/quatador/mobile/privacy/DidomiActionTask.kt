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
    val config: ConsentConfig
    val callback: kotlin.Function<*>
    val flag: Boolean

    constructor(guid: String, data: String?, config: ConsentConfig, callback: Function1<Exception?, Unit>, flag: Boolean) {
        kind = 0
        this.guid = guid
        this.data = data
        this.config = config
        this.callback = callback
        this.flag = flag
    }

    constructor(guid: String, data: HashMap<String?, Boolean>, config: ConsentConfig, callback: Function2<Boolean, Exception?, Unit>, flag: Boolean) {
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
                // data holds the preferences view to open and may be null.
                val view = data as String?
                val callback = callback as Function1<Exception?, Unit>
                val guid = guid
                val config = config
                val manager = DidomiManager
                DidomiManager.log(manager, "showPreferences for guid = $guid, view = $view", null, 13)
                // If guid is already the current user, preferences open directly; otherwise the
                // user is switched first and the callback opens them.
                if (DidomiManager.isCurrentUser(guid, config)) {
                    manager.openPreferences(config, Didomi.getInstance(), view, callback)
                } else {
                    val configReady = DidomiManager.isConfigReady(config)
                    if (configReady) {
                        val lock = ConditionVariable()
                        val didomi = Didomi.getInstance()
                        manager.setUserConsent(
                            didomi,
                            guid,
                            config,
                            flag,
                            `DidomiManager$showPreferences$1$1`(config, didomi, view, callback, lock)
                        )
                        // Blocks with no timeout until the callback opens the lock, so this must
                        // not run on the main thread.
                        lock.block()
                    } else {
                        val lock = ConditionVariable()
                        // Defaults are applied before the config fetch so the user is set while
                        // the fetch runs.
                        DidomiManager.setUserConsentWithDefaults(manager, Didomi.getInstance(), guid, config, flag, null, 48)
                        manager.fetchUserConfig(config, `DidomiManager$showPreferences$1$2`(config, view, callback, lock))
                        lock.block()
                    }
                }
            }

            else -> {
                val consents = data as HashMap<String?, Boolean>
                val callback = callback as Function2<Boolean, Exception?, Unit>
                val guid = guid
                val config = config
                val manager = DidomiManager
                DidomiManager.log(manager, "updateConsent for guid = $guid, consents = $consents", null, 13)
                // Underage users get a failure and nothing is changed.
                if (DidomiManager.isUnderage(config)) {
                    callback.invoke(false, Exception("Inline consent update is not allowed for underage users"))
                    DidomiManager.log(manager, "updateConsent failed for guid = $guid since user is underage", null, 13)
                } else {
                    val lock = ConditionVariable()
                    val didomi = Didomi.getInstance()
                    val onUpdated = `DidomiManager$updateConsent$1$1`(config, consents, callback, lock)
                    DidomiManager.setUserConsentWithDefaults(manager, didomi, guid, config, flag, onUpdated, 16)
                    // Waits with no timeout for the update callback to open the lock.
                    lock.block()
                }
            }
        }
    }
}
