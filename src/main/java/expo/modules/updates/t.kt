package expo.modules.updates

import android.app.Application
import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.facebook.react.ReactHost
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.yahoo.ynews.nativeauth.consent.ConsentRefreshWorker
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Under its shrunk name, expo-updates' controller (npm-only: no updates are
 * fetched here; [Y] creates it once for the app, [L] returns it, and it keeps the React host and
 * the dev-support manager that the start hands it; [d] tells whether an update's bundle, [b]
 * and [a], replaces the embedded one) and the app's scheduling of the periodic
 * consent refresh ([t0]).
 */
class t private constructor(val context: Context) {
    @Volatile
    var reactHost: WeakReference<ReactHost>? = null
        private set

    @Volatile
    var devSupportManager: DevSupportManager? = null
        private set

    fun k(host: WeakReference<ReactHost>) {
        reactHost = host
    }

    fun f(manager: DevSupportManager) {
        devSupportManager = manager
    }

    /** The bundle file of the update this launch runs, if one was downloaded: none is, here. */
    @Volatile
    var launchAssetFile: String? = null
        private set

    /** The launched update's bundle asset name; none without a downloaded update. */
    @Volatile
    var bundleAssetName: String? = null
        private set

    /** Whether this launch runs a downloaded update instead of the embedded bundle. */
    fun d(): Boolean = launchAssetFile != null

    fun b(): String? = launchAssetFile

    fun a(): String? = bundleAssetName

    companion object {
        @Volatile
        private var instance: t? = null

        @JvmStatic
        @Synchronized
        fun Y(context: Context, useDeveloperSupport: Boolean) {
            if (instance == null) instance = t(context.applicationContext)
        }

        @JvmStatic
        fun L(): t = checkNotNull(instance) { "expo-updates is not initialized" }

        /** Schedules [ConsentRefreshWorker] daily with a network; a running schedule is kept. */
        @JvmStatic
        fun t0(application: Application) {
            val request = PeriodicWorkRequest.Builder(ConsentRefreshWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(application)
                .enqueueUniquePeriodicWork("consent-refresh", ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
