/*
 * Resolves the GUID and access token on the worker thread, waiting on a latch for the asynchronous
 * token fetch, and then sorts the outcome into a skip, a none or a credentials value. The
 * credentials path registers a RefreshRequest with AccountUtils, submits a ConsentCallbackRunnable
 * to the PrivacyApiClient executor, and waits on a second latch. Each wait is capped at 60 seconds
 * so the job's thread cannot block forever.
 */
package com.yahoo.ynews.nativeauth.consent

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentCallbackRunnable
import com.quatador.mobile.privacy.PrivacyApiClient
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.uda.yi13n.impl.n
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Refreshes the signed-in user's consent record in the background. Being signed out is a
 * skip that ends in success; a missing access token, a failed refresh or a timeout asks
 * WorkManager to retry.
 */
class ConsentRefreshWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {
    override fun doWork(): Result {
        val guid: String?
        val accessToken: String?
        run {
            val am = AppAuthManager(applicationContext)
            // runCatching turns any exception from the token store into a null GUID, which then
            // takes the signed-out path instead of failing the job.
            guid = runCatching { am.tokenStore.j() }.getOrNull()?.guid
            // A GUID that is blank but not null passes this check, so a token fetch still runs
            // before the blank check below turns it into a skip.
            if (guid == null) {
                accessToken = null
                return@run
            }
            val result = AtomicReference<String>()
            val fetchLatch = CountDownLatch(1)
            am.fetchAccessToken(guid, false) { token, _ -> result.set(token); fetchLatch.countDown() }
            // The callback stores the token before it counts down, so get() after a successful
            // await sees it; if the await times out, the token stays null and the job retries.
            accessToken = if (fetchLatch.await(60, TimeUnit.SECONDS)) result.get() else null
        }

        // Because this is typed Any, the when that follows needs its closing else branch.
        val refresh: Any = when {
            // Signed-out gate; deliberately SUCCESS, since retry can't help while signed out.
            guid.isNullOrBlank() -> RefreshSkip(ConsentRefreshPolicy.SkipReason.SIGNED_OUT)
            accessToken.isNullOrBlank() -> RefreshNone
            else -> RefreshCredentials(guid, accessToken)
        }

        return when (refresh) {
            is RefreshSkip -> {
                android.util.Log.i("NativeAuthConsent", "consent-refresh: skipped (${refresh.reason})")
                Result.success()
            }
            is RefreshNone -> {
                android.util.Log.w("NativeAuthConsent", "consent-refresh: no access token available")
                Result.retry()
            }
            is RefreshCredentials -> {
                val count = AtomicBoolean(false)
                val fetchLatch = CountDownLatch(1)
                val api = ConsentApi.getInstance(applicationContext)
                val record = RefreshRequest(refresh.guid, refresh.accessToken, 0)
                val cb = n(count, 1, fetchLatch, false)
                AccountUtils.registerAccount(record)
                PrivacyApiClient.executorHolder.executeTask(ConsentCallbackRunnable(api, record, cb))
                when {
                    // The latch is checked before count, so a callback that does not finish within
                    // 60 seconds always gives a retry, whatever count holds.
                    !fetchLatch.await(60, TimeUnit.SECONDS) -> {
                        android.util.Log.w("NativeAuthConsent", "consent-refresh: fetch timed out")
                        Result.retry()
                    }
                    count.get() -> {
                        android.util.Log.i("NativeAuthConsent", "consent-refresh: record refreshed")
                        Result.success()
                    }
                    else -> Result.retry()
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
