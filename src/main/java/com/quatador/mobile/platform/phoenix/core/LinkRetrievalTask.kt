package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quatador.mobile.privacy.CmpClient

/** Reads the privacy links that the privacy SDK keeps for a user off the main thread; hands them to the callback on it. */
class LinkRetrievalTask(private val callback: LegalLinkCallback) {
    fun execute(context: Context, username: String?) {
        val app = context.applicationContext
        Thread {
            val manager = AuthManager.getInstance(app) as AuthManager
            val account = manager.privacyHelper.getPrivacyAccount(manager.getAccount(username))
            val links = CmpClient.getPrivacyLinks(app, account)?.items
            Handler(Looper.getMainLooper()).post { callback.onLinks(links) }
        }.start()
    }
}
