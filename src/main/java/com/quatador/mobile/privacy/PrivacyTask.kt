/*
 * Runs one of several privacy background operations chosen by kind, using three untyped slots
 * whose meaning depends on that kind and which run() casts back. Kind 0 switches the Didomi user
 * and waits up to 8000 ms for the init or sync callback. Kind 1 downloads banner HTML that is not
 * cached yet, then passes every banner file name to cleanup. Kind 2 prepares and resolves a
 * privacy link and reports through the request's callback. Kind 3 removes a LiveData observer and
 * reports false; every other kind runs the analytics sync for a worker, stores the worker result
 * in a shared Ref and opens a lock so the waiting caller can read it.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import android.os.ConditionVariable
import androidx.lifecycle.Observer
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import io.didomi.sdk.Didomi
import java.io.File
import java.util.LinkedHashSet
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Runnable task type used by privacy SDK internals.
 *
 * The current implementation supports several operation kinds, selected by [kind].
 */
class PrivacyTask : Runnable {
    val kind: Int
    /**
     * first, second and third hold kind-specific values: for kind 1 the account event, banner
     * array and Context; for kind 2 the request and link item; for the analytics branch the
     * worker, the result Ref and the lock. A caller of the general constructor must pass types
     * that match those casts, or run() throws ClassCastException.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: Any?, kind: Int, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    internal constructor(guid: String, config: SynchronizedJsonStore, callback: Function1<Any?, Unit>) {
        kind = 0
        first = guid
        second = config
        third = callback
    }

    /**
     * The callback goes into third and the LiveData into second, which matches the casts in the
     * kind 3 branch.
     */
    constructor(observer: Ref.ObjectRef<*>, callback: Function1<Boolean, Unit>, liveData: androidx.lifecycle.LiveData<*>) {
        kind = 3
        first = observer
        third = callback
        second = liveData
    }

    override fun run() {
        when (kind) {
            // Switch the Didomi user
            0 -> {
                val guid = first as String
                val safeConfig = second as SynchronizedJsonStore
                val manager = DidomiManager
                val callback = third as Function1<Any?, Unit>
                // Read only for the debug log line.
                val oldConfig = DidomiManager.config
                manager.logDebug("setUser guid = $guid\nNew config = $safeConfig\nOld config = $oldConfig")
                // The notice and preferences are hidden only when the guid actually changes and
                // Didomi is ready, so a repeat call for the same user leaves the UI alone.
                if (guid != DidomiManager.userGuid && DidomiManager.isDidomiReady()) {
                    if (Didomi.getInstance().isNoticeVisible()) {
                        Didomi.getInstance().hideNotice()
                    }
                    if (Didomi.getInstance().isPreferencesVisible()) {
                        Didomi.getInstance().hidePreferences()
                    }
                    // Switching to the guid device, in any letter case such as DEVICE, also clears
                    // stored user data with an empty completion.
                    if (guid.equals("device", ignoreCase = true)) {
                        manager.clearUserData {}
                    }
                }
                // This lock is handed to whichever callback object is built below.
                val lock = ConditionVariable()
                // A Didomi that cannot be used for this config is initialized for the user first;
                // otherwise the user is synced at once.
                if (!DidomiManager.canUseDidomi(safeConfig)) {
                    manager.initialize(safeConfig, SetUserDidomiCallback(guid, safeConfig, callback, lock))
                } else {
                    val didomi = Didomi.getInstance()
                    manager.syncUser(didomi, guid, safeConfig, true, SetUserSyncCallback(guid, callback, didomi, safeConfig, lock))
                }
                // Waits at most 8000 ms for one of the callbacks to open the lock; on timeout the
                // callback gets null if the switch already took effect, otherwise the user is set
                // directly.
                if (!lock.block(8000L)) {
                    manager.logDebug("setUser guid = $guid error", RuntimeException("lock.block did not open within 8000 ms"))
                    // If userGuid already equals this guid, the switch is treated as done and the
                    // callback gets null.
                    if (DidomiManager.userGuid == guid) {
                        callback.invoke(null)
                    } else {
                        manager.setUser(Didomi.getInstance(), guid, safeConfig, true, callback)
                    }
                }
            }

            // Download the banner pages that are not cached yet
            1 -> {
                val ipi = first as PrivacyEvent
                val bannerUrls = second as JSONArray
                val ctx = third as Context
                try {
                    val accountKey = AccountUtils.getGuid(ipi)
                    // Collects the file name of every banner, including those skipped below as
                    // inline, cached or expired, so cleanup sees the full set.
                    val allFileNames = LinkedHashSet<String>()
                    for (entry in BannerUtils.parseBanners(bannerUrls)) {
                        val banner: JSONObject = entry.value
                        val fileName: String? = BannerUtils.getBannerFileName(accountKey, banner)
                        fileName?.let { allFileNames.add(it) }
                        var htmlContent: String? = banner.optString(BANNER_HTML_CONTENT)
                        // Blank content, such as only whitespace, counts as none; only banners
                        // without inline HTML and with a non-blank htmlUrl are downloaded.
                        if (htmlContent == null || htmlContent.isBlank()) {
                            htmlContent = null
                        }
                        if (htmlContent == null) {
                            val htmlUrl: String? = banner.optString(BANNER_HTML_URL)
                            if (htmlUrl != null && !htmlUrl.isBlank()) {
                                val bannerFileName = BannerUtils.getBannerFileName(accountKey, banner)
                                // A banner with no file name, or whose file already exists in the
                                // banner directory, is not downloaded again.
                                if (bannerFileName == null ||
                                    File(BannerUtils.getBannerDirectory(ctx), bannerFileName).exists()
                                ) {
                                    continue
                                }
                                val fileDownloadOverride = PrivacyBanner.parseExpiry(banner)
                                // An expiry at or before the current time skips the download, e.g.
                                // expiry 1000 with now at 2000; a missing expiry does not skip it.
                                if (fileDownloadOverride != null && fileDownloadOverride <= System.currentTimeMillis()) {
                                    continue
                                }
                                val url = banner.optString(BANNER_HTML_URL)
                                // A null fetch result skips this banner without error.
                                val bannersPage = PrivacyNetwork.fetchBannerHtml(url) ?: continue
                                CmpClient.saveBannerFile(ctx, bannerFileName, bannersPage)
                            }
                        }
                    }
                    PrivacyUtils.cleanUpBannerFiles(ctx, ipi, allFileNames)
                } catch (e: Exception) {
                    PrivacyUtils.logError("privacy-banner", "BannerDownloadManager: error updating banners", e)
                }
            }

            // Resolve a privacy link
            2 -> {
                val args = first as PrivacyRequest
                val link = second as PrivacyLinkItem
                try {
                    val builder = com.datadog.trace.logger.c(24)
                    val context: Context = args.context
                    val account: PrivacyEvent = args.account
                    com.datadog.trace.logger.c.E(
                        context,
                        builder,
                        PrivacyNetwork.getPrivacyLinkEventName(link.key, PrivacyLog.PrivacyLinkEventType.PREPARE)
                    )
                    // The consent record is fetched first when none is stored or a refresh is due,
                    // before the link is built.
                    if (!CmpClient.hasConsentRecord(context, account) || CmpClient.shouldRefreshConsent(context, account, false)) {
                        ConsentApi.getInstance(context).fetchConsentRecord(account)
                    }
                    val params = PrivacyApiClient.buildMdfRequestParams(args)
                    val result: com.google.android.exoplayer2.PrivacyLink = PrivacyUtils.buildPrivacyLinkUri(
                        args,
                        link,
                        if (link.requiresDeviceSession) PrivacyApiClient.buildDeviceSessionBody(context, account, params) else null
                    )
                    val uri: Uri? = result.uri
                    // The success event is logged only when a Uri was produced, but onReady
                    // receives the result either way.
                    if (uri != null) {
                        val successLog = com.datadog.trace.logger.c(24)
                        successLog.Q(uri.toString())
                        com.datadog.trace.logger.c.E(
                            args.context,
                            successLog,
                            PrivacyNetwork.getPrivacyLinkEventName(link.key, PrivacyLog.PrivacyLinkEventType.SUCCESS)
                        )
                    }
                    args.callback.onReady(result)
                } catch (e: Exception) {
                    com.datadog.trace.logger.c(24).F(
                        args.context,
                        PrivacyNetwork.getPrivacyLinkEventName(link.key, PrivacyLog.PrivacyLinkEventType.FAILURE),
                        e
                    )
                    args.callback.onError(e)
                }
            }

            3 -> {
                val observer = first as Ref.ObjectRef<*>
                val callback = third as Function1<Boolean, Unit>
                val lifecycleData = second as androidx.lifecycle.LiveData<Any?>
                // The element may still be null, for example if no observer was stored; in that
                // case only the callback runs.
                val element = observer.element as Observer<Any?>?
                if (element != null) {
                    lifecycleData.removeObserver(element)
                }
                callback.invoke(false)
            }

            // Send analytics from the worker and hand back its result
            else -> {
                val task = first as PrivacyWorkManager.PrivacyAnalyticsWorker
                val result = second as Ref.ObjectRef<ListenableWorker.Result>
                val lock = third as ConditionVariable
                try {
                    val error = PrivacyAnalyticsManager.sync(task.applicationContext, false)
                    // A null error from sync means success; otherwise the failure carries the
                    // error's log string under the key error.
                    result.element = if (error == null) {
                        ListenableWorker.Result.success()
                    } else {
                        ListenableWorker.Result.failure(workDataOf("error" to with(PrivacyUtils) { error.toLogString() }))
                    }
                } catch (e: Throwable) {
                    result.element = ListenableWorker.Result.failure(workDataOf("error" to with(PrivacyUtils) { e.toLogString() }))
                } finally {
                    // Opening the lock in finally releases the waiting thread on every path, after
                    // result.element is set.
                    lock.open()
                }
            }
        }
    }

    companion object {
        /**
         * JSON keys read from each banner object.
         */
        private const val BANNER_HTML_URL: String = "htmlUrl"
        private const val BANNER_HTML_CONTENT: String = "htmlContent"
    }
}
