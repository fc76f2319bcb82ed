package com.quatador.mobile.privacy

import android.os.ConditionVariable

// Callback for sync - reports the result once Didomi is initialized
private class ShowNoticeSyncCallback(
    private val config: DidomiConfig,
    private val callback: (Boolean, Throwable?) -> Unit,
    private val guid: String,
    private val isMainUser: Boolean,
    private val lock: ConditionVariable,
) : (Throwable?) -> Unit {
    /**
     * The lock is not opened here; ShowNoticeErrorCallback opens it once initialize calls back.
     */
    override fun invoke(error: Throwable?) {
        // Wait for Didomi to be initialized before proceeding
        DidomiManager.initialize(
            config,
            ShowNoticeErrorCallback(
                callback,
                guid,
                config,
                isMainUser,
                error,
                lock
            )
        )
    }
}
