package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * Runs the consent refresh for every account that is due, then once more with no account, and
 * always reports success.
 */
class PrivacyConsentRefreshWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val authManager = AuthManager.getInstance(applicationContext) as AuthManager
        Analytics.getInstance().track(
            "phnx_consent_refresh_job_start", null
        )
        // start jobs for all accounts first
        for (data in authManager.getAccounts()) {
            // Only accounts that are AccountData and report needsRefresh are refreshed.
            if (data is AccountData && data.needsRefresh()) {
                // push the next refresh back by one minute
                data.setNextRefresh(TimeUnit.MINUTES.toSeconds(1), applicationContext)
                authManager.privacyHelper.refresh(applicationContext, data)
            }
        }

        // last job is to refresh the account independent consent data
        authManager.privacyHelper.refresh(applicationContext, null)

        return Result.success()
    }
}
