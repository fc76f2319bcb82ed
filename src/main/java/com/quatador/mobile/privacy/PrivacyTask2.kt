/*
 * Runs one of three privacy jobs, chosen by a kind tag that depends on which constructor built the
 * task. Kind 0 shows a Didomi widget for a guid, syncing or initializing Didomi first and waiting
 * on a ConditionVariable. Kind 1 finishes an inline consent update by awaiting or refreshing the
 * consent record, sending an event and settling a promise. Any other kind runs a consent check and
 * passes the response to handleTrapsResponse. Arguments are held in seven untyped fields by
 * position, and run() casts them back for each kind.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.os.ConditionVariable
import io.didomi.sdk.Didomi
import org.json.JSONObject

/**
 * This constructor is private, so only the three typed constructors below can build a task, each
 * fixing the kind and the argument order; changing an order there means changing the matching
 * casts in run().
 */
public class PrivacyTask2 private constructor(
    private val kind: Int,
    private val runUpdateRepairLoop: Boolean,
    private val activity: Any?,
    private val payload: Any?,
    private val consentCallback: Any?,
    private val params: Any?,
    private val deferredResult: Any?
) : Runnable {

    /**
     * Kind 0: guid, widgetId, widgetLayer, config and callback fill activity, payload,
     * consentCallback, params and deferredResult in that order, and forceRefresh goes to
     * runUpdateRepairLoop.
     */
    internal constructor(
        guid: String,
        widgetId: String?,
        widgetLayer: String?,
        config: SynchronizedJsonStore,
        callback: (Any?) -> Unit,
        forceRefresh: Boolean
    ) : this(0, forceRefresh, guid, widgetId, widgetLayer, config, callback)

    /**
     * Kind 1: shouldRelease is carried in runUpdateRepairLoop and the error in activity; callback
     * must be an OptInPromiseCallback, because run() casts it to one.
     */
    public constructor(
        error: Throwable?,
        shouldRelease: Boolean,
        applicationContext: Context,
        user: PrivacyEvent,
        params: Map<*, *>,
        callback: ConsentUpdateCallback
    ) : this(1, shouldRelease, error, applicationContext, user, params, callback)

    /**
     * Kind 2: shouldSkip goes to runUpdateRepairLoop, the manager to activity and the
     * ConditionVariable to params; the map argument lands in deferredResult and is read back as
     * guceUrl.
     */
    public constructor(
        shouldSkip: Boolean,
        manager: ConsentApi,
        user: PrivacyEvent?,
        callback: com.facebook.imagepipeline.cache.h,
        conditionVariable: ConditionVariable,
        params: Map<*, *>?
    ) : this(2, shouldSkip, manager, user, callback, conditionVariable, params)

    public override fun run() {
        when (this.kind) {
            0 -> {
                val guid = this.activity as String
                val widgetId = this.payload as String?
                val widgetLayer = this.consentCallback as String?
                val config = this.params as SynchronizedJsonStore
                val block = this.deferredResult as (
                    (Any?) -> Unit
                )
                val forceRefresh = this.runUpdateRepairLoop
                val dm = DidomiManager
                dm.logDebug("showWidget for guid = $guid, widgetId = $widgetId, widgetLayer = $widgetLayer")

                // if the user is not changing, then show the widget using the current user status
                val didomiIsSyncedForUser = dm.isSameUser(guid, config)
                if (didomiIsSyncedForUser) {
                    // The widget is shown at once with the current Didomi instance, with no latch
                    // and no waiting.
                    return dm.showWidget(config, Didomi.getInstance(), widgetId, widgetLayer, block)
                }

                // if Didomi is ready, sync to the user if necessary
                if (dm.canUseDidomi(config)) {
                    val latch = ConditionVariable()
                    val didomi = Didomi.getInstance()
                    // The sync callback gets the widget arguments and the latch, and the thread
                    // then waits with no timeout until the latch is opened.
                    val syncUserCallback = ShowWidgetSyncCallback(config, didomi, widgetId, widgetLayer, block, latch)
                    dm.syncUser(didomi, guid, config, forceRefresh, syncUserCallback)
                    latch.block()
                    return
                }

                // Didomi is not ready so initialize it for this user
                val latch = ConditionVariable()
                val didomi = Didomi.getInstance()
                // Unlike the sync path, this path sets the user on the instance before initialize,
                // and the init callback carries the widget request.
                dm.setUser(didomi, guid, config, forceRefresh)
                val initCallback = ShowWidgetDidomiCallback(config, widgetId, widgetLayer, block, latch)
                dm.initialize(config, initCallback)
                latch.block()
                return
            }
            1 -> {
                val error = this.activity as Throwable?
                val shouldRelease = this.runUpdateRepairLoop
                val appContext = this.payload as Context
                val user = this.consentCallback as PrivacyEvent
                val geoTime = this.params as Map<ConsentEventTypeKey?, ConsentEventTypeValue?>
                val mainLatch = this.deferredResult as ConsentUpdateCallback
                try {
                    // A null error means the update succeeded; shouldRelease then chooses between
                    // waiting for the record and clearing and refetching it.
                    if (error == null) {
                        if (shouldRelease) {
                            // The wait is timed around awaitConsentRecord and only logged; for
                            // example, a start of 1000 and an end of 1350 log waitTime = 350.
                            val startTime = System.currentTimeMillis()
                            val cache = PrivacyCache
                            val completed = cache.awaitConsentRecord(appContext, user, geoTime)
                            val elapsed = System.currentTimeMillis() - startTime
                            val msg = "updateConsent: consent record updated = $completed, waitTime = $elapsed"
                            PrivacyUtils.logDebug("PrivacyManager", msg)
                        } else {
                            val cache = PrivacyCache
                            // The cached record for this guid is cleared first. The error returned
                            // by refreshCookiesAndConsent is only logged, so a refresh error still
                            // ends in the success event and the resolve below.
                            cache.clearConsentRecord(appContext, AccountUtils.getGuid(user))
                            val err = PrivacyDelegate.refreshCookiesAndConsent(user, null, false)
                            val msg = "updateConsent: consent record refresh error = " + (if (err != null) with(PrivacyUtils) { err.toLogString() } else null)
                            PrivacyUtils.logDebug("PrivacyManager", msg)
                        }
                        val event = com.datadog.trace.logger.c(24)
                        event.b = user
                        // The promise is resolved only after this call returns; a throw before
                        // that point goes to the catch, which rejects instead.
                        event.D(appContext, "privacy_inline_consent_update_success")
                        (mainLatch as com.yahoo.ynews.nativeconsent.OptInPromiseCallback).promise.resolve(null)
                    } else {
                        val event = com.datadog.trace.logger.c(24)
                        event.b = user
                        event.u(with(PrivacyUtils) { error.toLogString() })
                        event.D(appContext, "privacy_inline_consent_update_failure")
                        // The failure is wrapped in an Exception whose message is the error's
                        // toString() text and rejected with code E_OPT_IN.
                        val e = Exception(error)
                        (mainLatch as com.yahoo.ynews.nativeconsent.OptInPromiseCallback).promise.reject("E_OPT_IN", e.message, e)
                    }
                } catch (err: Exception) {
                    // Any Exception from the steps above, including the await or the refresh, ends
                    // in the same E_OPT_IN rejection, carrying its own message.
                    val event = com.datadog.trace.logger.c(24)
                    event.b = user
                    event.u(err.message)
                    event.D(appContext, "privacy_inline_consent_update_failure")
                    (mainLatch as com.yahoo.ynews.nativeconsent.OptInPromiseCallback).promise.reject("E_OPT_IN", err.message, err)
                }
                return
            }
            else -> {
                val shouldSkip = this.runUpdateRepairLoop
                val monitor = this.activity as ConsentApi
                val appContext = monitor.context
                val user = this.payload as PrivacyEvent?
                val results = this.consentCallback as com.facebook.imagepipeline.cache.h
                val consentScope = this.params as ConditionVariable
                val guceUrl = this.deferredResult as MutableMap<String, String>?
                try {
                    // When shouldSkip is true, these checks are skipped and the consent request
                    // below is always made.
                    if (!shouldSkip) {
                        AccountUtils.registerAccount(user)
                        // consentAlreadyKnown is true when a trap URI exists, or, with the CMP
                        // delegate, also when the delegate reports that consent is required.
                        val useCmpDelegate = PrivacyDelegate.useCmpDelegate(appContext, user)
                        val consentAlreadyKnown: Boolean
                        if (useCmpDelegate) {
                            consentAlreadyKnown = PrivacyDelegate.isConsentRequired(user) || monitor.getTrapUri(user) != null
                        } else {
                            val consentUri = monitor.getTrapUri(user)
                            consentAlreadyKnown = consentUri != null
                        }
                        val cache = PrivacyCache
                        val uiRequired = cache.isConsentUiRequired(appContext, user)
                        // The early return below reads as consentAlreadyKnown || (!uiRequired &&
                        // !recheckTrap); for example, false, false, true still goes on to the
                        // request, while consentAlreadyKnown true alone returns.
                        val recheckTrap = cache.isTrapRecheckDue(appContext, user)
                        // no consent check is needed, so report an empty result right away
                        if (consentAlreadyKnown || !uiRequired && !recheckTrap) {
                            results.G(appContext, null)
                            // The scope is opened here and again by finally; opening a
                            // ConditionVariable that is already open has no further effect.
                            consentScope.open()
                            return
                        }
                    }
                    val shouldUseDelegate = PrivacyDelegate.useCmpDelegate(appContext, user)
                    var response: JSONObject?
                    if (shouldUseDelegate) {
                        // The timestamp is taken before the request and handed to
                        // saveConsentRecord; a failure to save is swallowed, so the response is
                        // still handled.
                        val beforeMs = System.currentTimeMillis()
                        response = PrivacyDelegate.makeConsentServiceRequest(user, guceUrl, shouldSkip)
                        if (response != null) {
                            try {
                                monitor.saveConsentRecord(user, response!!, beforeMs)
                            } catch (_: Exception) {}
                        }
                    } else {
                        val url = monitor.buildConsentUrl("/v1/consentCheck")
                        response = monitor.postRequest(url, user, guceUrl, null)
                    }
                    // response can be null on either path and is passed to handleTrapsResponse as
                    // it is.
                    monitor.handleTrapsResponse(user, response, results)
                } catch (err: Exception) {
                    // An Exception anywhere in the check, including registerAccount, is handed to
                    // results with the app context instead of escaping run().
                    results.m(appContext, err)
                } finally {
                    // Waiters on consentScope are released whether the check returns early,
                    // finishes or throws.
                    consentScope.open()
                }
                return
            }
        }
    }
}
