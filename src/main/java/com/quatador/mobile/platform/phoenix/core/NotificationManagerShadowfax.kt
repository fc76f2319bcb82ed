/*
 * Sets up account notifications. Construction creates the account notification channel where the
 * device and target SDK allow it, builds a NotificationHandler, runs a push library setup guarded
 * on c.e, and finally creates the CometManager. initPushService must run before
 * registerPushTokenChangeListener, because it assigns the lateinit shadowfaxModule that the
 * listener's task reads. The module hands FCM messages that pass a meta/topic "auth" filter to a
 * PushListener wrapping a PushNotificationHandler for this manager. subscribe registers an
 * account's credential through the CometManager.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.fcm.FCMNotificationListenerConfig
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter
import com.yahoo.onepush.notification.Log
import com.yahoo.onepush.notification.NotificationType
import java.util.concurrent.atomic.AtomicBoolean

open class NotificationManagerShadowfax(private val context: Context) : INotificationManager {
    /**
     * Starts false and is never changed within this class.
     */
    val isPushServiceInitialized = AtomicBoolean(false)
    internal var handler: NotificationHandler
    /**
     * Assigned only in initPushService; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shadowfaxModule: ShadowfaxNotificationModule
    internal lateinit var cometManager: CometManager

    init {
        // Create the account notification channel on Android O+, unless the app targets an SDK below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Stays true when the package lookup throws, so a failed lookup still leads to the
            // channel being created.
            var isNotificationChannelSupported = true

            // Make sure we only process Android O+ or targeting SDK O+ with this code. Lower version apps will go down the old path.
            try {
                val packageManager = context.packageManager
                val packageName: String? = context.packageName

                if (packageManager != null && !packageName.isNullOrEmpty()) {
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)

                    if (packageInfo != null) {
                        val applicationInfo = packageInfo.applicationInfo

                        // Only a known target SDK below O turns channel creation off; a null
                        // packageInfo or applicationInfo leaves it on.
                        if (applicationInfo != null && applicationInfo.targetSdkVersion < Build.VERSION_CODES.O) {
                            isNotificationChannelSupported = false
                        }
                    }
                }
            } catch (ignore: PackageManager.NameNotFoundException) {
            } catch (ignore: RuntimeException) {
            }

            if (isNotificationChannelSupported) {
                // Create the notification channel needed for Android O+ notifications
                val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                val name = context.getString(R.string.phoenix_account_notification_channel_name)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                // Uses IAccountManager.NotificationChannelId at default importance with lights,
                // vibration and badge enabled. The name and description text come from string
                // resources.
                val mChannel = NotificationChannel(
                    IAccountManager.NotificationChannelId, name,
                    importance
                )
                mChannel.description = context.getString(
                    R.string.phoenix_account_notification_channel_description
                )
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                mChannel.setShowBadge(true)
                notificationManager.createNotificationChannel(mChannel)
            }
        }

        handler = NotificationHandler(context)

        // Initialize OnePush once, with error-level logging
        val level = Log.Level.ERROR
        // The block runs only when c.e.compareAndSet(false, true) returns true. The context must
        // be an Application, or the cast below throws ClassCastException.
        if (com.yahoo.onepush.notification.c.e.compareAndSet(false, true)) {
            com.yahoo.onepush.notification.c.d = context
            (context as Application).registerActivityLifecycleCallbacks(com.yahoo.onepush.notification.ForegroundTracker())
            Log.a = level
            // CometTransport.f is created under a lock on CometTransport.e, and only while it is
            // still null, so concurrent callers share one instance.
            synchronized(com.yahoo.onepush.notification.comet.transport.CometTransport.e) {
                if (com.yahoo.onepush.notification.comet.transport.CometTransport.f == null) {
                    com.yahoo.onepush.notification.comet.transport.CometTransport.f =
                        com.yahoo.onepush.notification.comet.transport.CometTransport(context)
                }
            }
        }

        cometManager = CometManager(context)
    }

    open fun initPushService() {
        // Obtains the ShadowfaxFCM instance first; createPushNotificationModule calls getInstance
        // again with the same context.
        ShadowfaxFCM.getInstance(context)
        shadowfaxModule = createPushNotificationModule()
    }

    @VisibleForTesting
    fun createListenerForPush(): ShadowfaxFCMNotificationFilter.INotificationListener {
        return PushListener(PushNotificationHandler(this), context)
    }

    fun registerPushTokenChangeListener(authManager: AuthManager) {
        // Runs on a pool thread, so the state is set after this call returns, and shadowfaxModule
        // must already be assigned by then.
        com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton.getInstance().execute {
            // AuthState.Signed maps to LoggedIn; every other state maps to LoggedOut.
            val components = when (authManager.authState) {
                is AuthState.Signed -> PhoenixNotificationState.AppState.LoggedIn()
                else -> PhoenixNotificationState.AppState.LoggedOut()
            }
            shadowfaxModule.setPhoenixState(PhoenixNotificationState(components))
        }
    }

    @VisibleForTesting
    fun createPushNotificationModule(): ShadowfaxNotificationModule {
        val filter = ShadowfaxFCMNotificationFilter().withNextPath("meta").withNextPath("topic").withEqual("auth")
        filter.setNotificationListener(createListenerForPush())
        return ShadowfaxFCM.getInstance(context).createNotificationModule(
            FCMNotificationListenerConfig.Builder().addNotificationFilter(filter).build(), null
        )
    }

    @Suppress("LongMethod")
    override fun subscribe(account: Account) {
        // Inside run, this refers to cometManager, so RegistrationCallback receives the
        // CometManager rather than this notification manager.
        cometManager.run {
            val source = CometManager.getSource(context, account)
            // The USE_NEW_COMET_ENDPOINT flag is read on each subscribe and forwarded as the last
            // argument.
            val feature = PhoenixRemoteConfigManager.getInstance(context)
                .isFeatureEnabled(PhoenixRemoteConfigManager.Feature.USE_NEW_COMET_ENDPOINT)
            try {
                // getApplicationData is passed inside a lambda, so it is evaluated only when the
                // callee invokes it, not at this call.
                com.yahoo.onepush.notification.c.a().b(
                    com.yahoo.onepush.notification.registration.credential.UserCredential(account.username, source),
                    NotificationType.PUSH,
                    { getApplicationData(context) },
                    RegistrationCallback(this, account, context),
                    feature
                )
            } catch (ex: IllegalArgumentException) {
                // The exception is tracked and not rethrown, so subscribe returns normally.
                Analytics.getInstance()
                    .trackEncryptionServiceException("phnx_account_key_comet_reg_failure", "empty yt cookie")
            }
        }
    }

    companion object
}
