package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.measurement.internal.z
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class AdRequestUtilsInternal {

    enum class AdRequestUtilsType {
        TABOOLA_AD_REQUEST,
        GAM_AD_REQUEST
    }

    private fun loadAdvertisingIdInfo(
        context: Context,
        didCompletionFire: Ref.BooleanRef,
        completion: ((AdvertisingIdClient.Info?) -> Unit)
    ) {
        var aInfo: AdvertisingIdClient.Info? = null
        try {
            aInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            advertisingIdInfo = aInfo
        } catch (e: Exception) {
            Log.e(logTag, "Error getting AdvertisingIdInfo: ", e)
        }
        // Skips the completion once another path has marked it fired, so the caller never gets the
        // result twice.
        if (!didCompletionFire.element) {
            completion(aInfo)
        }
    }

    private suspend fun awaitPendingRequest(type: AdRequestUtilsType) {
        val deferred = SponsoredMomentsComponents.instance.axidRequests.pendingRequests[type]
        // A missing or completed deferred returns at once; only a still-running request is
        // awaited.
        if (deferred != null && !deferred.isCompleted) {
            deferred.await()
        }
    }

    private suspend fun finishAxidWait(type: AdRequestUtilsType, options: AdFetchConfig?) {
        val adId: String? = if (type == AdRequestUtilsType.GAM_AD_REQUEST) {
            z.v(SponsoredMomentsComponents.instance.axidSource)
        } else {
            z.x(SponsoredMomentsComponents.instance.axidSource)
        }

        // The id is read again after the wait; still empty here means the timeout passed with no
        // value, which is logged per request type.
        if (TextUtils.isEmpty(adId)) {
            if (type == AdRequestUtilsType.TABOOLA_AD_REQUEST) {
                analytics.logEvent(Analytics.EventNames.TABOOLA_AXID_EMPTY_EVENT_AFTER_TIMEOUT, null)
            } else {
                analytics.logEvent(Analytics.EventNames.GAM_AD_AXID_EMPTY_EVENT_AFTER_TIMEOUT, null)
            }
        }

        // compareAndSet from false leaves an already initialized type untouched, so repeated
        // finishes do not flip the flag.
        initializedFlags[type]?.compareAndSet(false, true)
        SponsoredMomentsComponents.instance.requestNotifier.notifyAxidWaitFinished()

        // Preloaded non-Taboola requests run the callbacks in place; all others run them on the dispatcher
        if (options?.isPreload == true && type != AdRequestUtilsType.TABOOLA_AD_REQUEST) {
            runAndClearCallbacks(type)
        } else {
            withContext(mainImmediateDispatcher) {
                runAndClearCallbacks(type)
            }
        }
    }

    private suspend fun initAdRequestUtilsBody(type: AdRequestUtilsType, options: AdFetchConfig?) {
        val adId: String? = if (type == AdRequestUtilsType.GAM_AD_REQUEST) {
            SMAdManager.getInstance().isFooterAdEnabled
            z.v(SponsoredMomentsComponents.instance.axidSource)
        } else {
            SMAdManager.getInstance().isFooterAdEnabled
            z.x(SponsoredMomentsComponents.instance.axidSource)
        }
        try {
            if (TextUtils.isEmpty(adId)) {
                try {
                    // An empty id waits at most 800 ms for the pending axid request; a timeout is
                    // logged, not rethrown, so the request goes on without the id.
                    withTimeout(800.milliseconds) {
                        awaitPendingRequest(type = type)
                    }
                } catch (e: TimeoutCancellationException) {
                    Log.e(logTag, "Exceed time in waiting for the Axid value to return from YahooAxidManager ${e.message}")
                }
            }
        } finally {
            finishAxidWait(type, options)
            initStartedFlags[type]?.set(false)
        }
    }
}
