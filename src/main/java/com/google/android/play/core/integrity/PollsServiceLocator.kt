package com.google.android.play.core.integrity

import android.content.Context
import android.content.Intent
import com.quatador.mobile.platform.phoenix.core.SignInIntentBuilder
import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datasource.InteractivityRemote
import com.valsatec.fireplace.core.datasource.MemoryInteractivityCache
import com.valsatec.fireplace.core.interfaces.CookieRefreshCallback
import com.valsatec.fireplace.core.interfaces.ICookieProvider
import com.valsatec.fireplace.core.remote.RemoteApiProvider
import com.valsatec.fireplace.core.repository.InteractivityRepository
import com.valsatec.fireplace.core.tracking.AnalyticsTracker
import com.valsatec.fireplace.core.tracking.FireplaceAnalytics

/**
 * The polls widget's service locator (the shrinker put it under this library package's name): one
 * interactivity repository a process, over an in-memory cache and the interactivity service at
 * `servers.fireplace.url` (no file names the service's address), and the polls' shared analytics [analytics].
 */
class PollsServiceLocator private constructor() {
    private var repository: InteractivityRepository? = null

    /** The repository, made on the first call with the app's [cookieProvider] (none: no user's cookies). */
    @Synchronized
    fun repository(cookieProvider: ICookieProvider?, environment: FireplaceEnvironment?): InteractivityRepository =
        repository ?: InteractivityRepository(MemoryInteractivityCache(), InteractivityRemote(cookieProvider ?: NoCookies,
            RemoteApiProvider(System.getProperty("servers.fireplace.url", "https://fireplace.invalid/")),
            analytics ?: FireplaceAnalytics(AnalyticsTracker()).also { analytics = it }, environment ?: FireplaceEnvironment.PROD))
            .also { repository = it }

    /** A user who is not signed in: no cookies, and the app's sign-in screen to sign in. */
    private object NoCookies : ICookieProvider {
        override fun refreshCookies(callback: CookieRefreshCallback) {}
        override fun getCookies(): String? = null
        override fun loginIntent(context: Context): Intent = SignInIntentBuilder().build(context)
    }

    companion object {
        @JvmField
        val instance = PollsServiceLocator()

        @JvmField
        internal var analytics: FireplaceAnalytics? = null
    }
}
