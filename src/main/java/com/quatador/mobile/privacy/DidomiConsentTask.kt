/*
 * Runs one of two Didomi consent queries on the calling thread and reports the answer through a
 * callback: mode 0 asks whether consent is required, and any other mode fetches consent data. Each
 * path reuses the Didomi state when it is already synced to the guid. Otherwise it syncs the user
 * if Didomi can be used, or else initializes Didomi. Paths that hand off to asynchronous SDK work
 * create a ConditionVariable, pass it to the callback builder and then block, so run() holds its
 * thread until the latch is opened.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiMultiUserParameters
import io.didomi.sdk.DidomiUserParameters
import io.didomi.sdk.user.model.UserAuthParams
import kotlin.jvm.internal.Ref

/**
 * callback is stored untyped, and run() casts it to a two- or three-argument function depending on
 * mode, so callers must pair mode with the matching callback shape.
 */
internal class DidomiConsentTask(
    private val guid: String,
    private val config: SynchronizedJsonStore,
    private val callback: Function<*>,
    private val forceRefresh: Boolean,
    private val mode: Int
) : Runnable {
    public override fun run() {
        if (mode == 0) {
        val block = callback as (
            (Boolean, Throwable?) -> Unit
        )
            val dm = DidomiManager
            dm.logDebug("isConsentRequired for guid = $guid with callback", null)

            // can use Didomi.getInstance() if already synced for this user
            val didomiIsSyncedForUser = dm.isSameUser(guid, config)
            if (didomiIsSyncedForUser) {
                // On the synced path the answer is computed and delivered on this thread, with no
                // latch and no waiting.
                val result = dm.isConsentRequired(guid, config, forceRefresh)
                return block(result, null)
            }

            // if Didomi is ready, sync to the user if necessary
            if (dm.canUseDidomi(config)) {
                val latch = ConditionVariable()
                val didomi = Didomi.getInstance()
                val syncUserCallback = dm.buildIsConsentRequiredCallback(block, guid, config, forceRefresh, latch)
                dm.syncUser(didomi, guid, config, forceRefresh, syncUserCallback)
                // Waits with no timeout; the only reference to this latch outside run() is the one
                // passed into the sync callback builder.
                latch.block()
                return
            }

            // Didomi is not ready so initialize it for this user
            val latch = ConditionVariable()
            // The latch goes into the init callback built here, and run() then waits on it.
            dm.initialize(config, dm.buildIsConsentRequiredInitCallback(guid, config, forceRefresh, block, latch))
            latch.block()
        } else {
        val block = callback as (
            (Boolean, Any?, Throwable?) -> Unit
        )
            val dm = DidomiManager
            val name = "getConsentData"
            dm.logDebug("$name guid = $guid", null)

            // The guid is recorded as pending for the current user id before validation, so the
            // entry exists even if the call fails below; with no user id nothing is recorded.
            val userId = dm.getUser(config)?.id
            if (userId != null) {
                dm.pendingRequests.put(userId, guid)
            }

            // if the config is invalid, return an error
            val configIsValid = dm.isDidomiUsable(config)
            if (!configIsValid) {
                val throwable = IllegalArgumentException("Config is invalid")
                dm.logDebug("$name config is invalid: $config", throwable)
                return block(false, null, throwable)
            }

            // The init callback can store an initialization failure in this holder, so the error
            // reported below can be that failure rather than a generic one.
            val throwableWrapper = Ref.ObjectRef<Throwable?>()

            // initialize
            val didomiIsReady = dm.isDidomiReady()
            if (!didomiIsReady) {
                val latch = ConditionVariable()
                val callback = dm.buildGetConsentDataInitCallback(throwableWrapper, latch)
                dm.initialize(config, callback)
                latch.block()
            }

            // Readiness is checked again because initialization can end without Didomi being
            // ready; a captured init failure is reported if there is one, otherwise a new
            // IllegalStateException.
            val didomiIsNowReady = dm.isDidomiReady()
            if (!didomiIsNowReady) {
                val throwable = throwableWrapper.element ?: IllegalStateException("Didomi is not ready")
                dm.logDebug("$name Didomi is not ready", throwable)
                return block(false, null, throwable)
            }

            // if the user is not changing, then we can use the existing Didomi state
            val didomiIsSyncedForUser = dm.isSameUser(guid, config)
            if (didomiIsSyncedForUser) {
                // For a synced user the status is read synchronously, and consentRequired comes
                // from shouldUserStatusBeCollected.
                val userStatus = Didomi.getInstance().getCurrentUserStatus()
                val consentRequired = userStatus.shouldUserStatusBeCollected()
                val consentData = dm.buildConsentData(userStatus)
                return block(consentRequired, consentData, null)
            }

            // else change users and wait for loadUserStatuses to complete
            val latch = ConditionVariable()
            val didomi = Didomi.getInstance()
            val callback = dm.buildGetConsentDataResultCallback(block, latch)
            try {
                // The user is forced non-null here, so a missing user throws inside the try and is
                // reported through callback like any other failure.
                val userAuth = dm.getUser(config)!!
                // dcsUser is optional; when the config has no such object the parsed parameter
                // stays null.
                val dcsUser = config.getJsonObject("dcsUser")
                var dcsUserParsed: UserAuthParams? = null
                if (dcsUser != null) {
                    dcsUserParsed = dm.parseUserAuth(dcsUser)
                }
                val synchronizedUsers = dm.getSynchronizedUsers(config).toTypedArray()
                val isUnderAge = dm.isUnderage(config)
                val params = DidomiMultiUserParameters(userAuth, dcsUserParsed, synchronizedUsers, null, isUnderAge, forceRefresh)
                val loadUserStatusesCallback = dm.buildLoadUserStatusesCallback(callback, guid)
                // A single parameter set is sent, wrapped in a one-element array, and the guid
                // goes into the status callback.
                didomi.loadUserStatuses(arrayOf<DidomiUserParameters>(params), loadUserStatusesCallback)
            } catch (throwable: Throwable) {
                dm.logDebug("_getConsentData error", throwable)
                callback(false, null, throwable)
            }
            // Waits no matter whether the request was issued or the catch already called callback.
            latch.block()
        }
    }
}
