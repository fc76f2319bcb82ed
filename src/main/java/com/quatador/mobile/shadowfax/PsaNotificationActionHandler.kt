/*
 * Handles taps and button actions on Shadowfax notifications away from the main thread.
 * handleNotification queues handleAction on a new single-thread executor through asycTask.
 * handleAction closes the tray where the platform allows it and reads the message data from the
 * intent. It then cancels the notification and sends the NOTIFICATION_ACTION value to one of the
 * handle* methods, each of which builds an Intent and starts it with NEW_TASK and BROUGHT_TO_FRONT
 * flags. After the action runs, one engagement event goes to ShadowfaxPSAEventHandler and
 * ShadowfaxAnalytics, marked "open" or "dismissed".
 */
package com.quatador.mobile.shadowfax

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.Log

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import androidx.core.app.NotificationManagerCompat

object PsaNotificationActionHandler {
    /**
     * Log tag used by asycTask when queuing the task fails.
     */
    const val TAG = "PsaPushActionHandler"

    /**
     * Intent extra key holding the notification action
     */
    internal const val NOTIFICATION_ACTION = "NOTIFICATION_ACTION"
    /**
     * "NOTIFICATION_ACTION"'s value indicating the
     * notification has been tapped
     */
    internal const val NOTIFICATION_ACTION_TAP = "NOTIFICATION_ACTION_TAP"
    /**
     * handleAction has no branch for this value, so it falls into the else path and is reported as
     * "dismissed".
     */
    internal const val NOTIFICATION_ACTION_DELETE = "NOTIFICATION_ACTION_DELETE"
    /**
     * "NOTIFICATION_ACTION"'s value indicating the
     * app should be launched with the deeplink in
     * the notification
     */
    internal const val NOTIFICATION_ACTION_DEEPLINK = "NOTIFICATION_ACTION_DEEPLINK"
    /**
     * "NOTIFICATION_ACTION"'s value indicating the
     * given web link should be launched
     */
    internal const val NOTIFICATION_ACTION_WEB = "NOTIFICATION_ACTION_WEB"
    /**
     * "NOTIFICATION_ACTION"'s value indicating action to launch
     * settings page
     */
    internal const val NOTIFICATION_ACTION_SETTINGS = "NOTIFICATION_ACTION_SETTINGS"
    /**
     * "NOTIFICATION_ACTION"'s value indicating an action to
     * open the app on the play store
     */
    internal const val NOTIFICATION_ACTION_OPEN_PLAYSTORE = "NOTIFICATION_ACTION_OPEN_PLAYSTORE"

    /**
     * Every SDK version check and intent builder in this object gets the version from here, never
     * from Build.VERSION directly.
     */
    @JvmStatic
    fun BuildVersionSDK_INT(): Int {
        return ShadowfaxUtil.BuildVersionSDK_INT()
    }

    /**
     * Calls [handleAction] in a background thread.
     *
     * @param appContext: the application context
     * @param intent: intent contains the action in NOTIFICATION_ACTION,
     *                    and should have the [ShadowfaxNotificationMessageData] in extra
     */
    @JvmStatic
    fun handleNotification(appContext: Context, intent: Intent) {
        // A new single-thread executor is made on every call and shut down once the task is
        // queued, so each notification's worker thread ends after its task finishes.
        val executor = Executors.newSingleThreadExecutor()
        asycTask(executor) { handleAction(appContext, intent) }
        executor.shutdown()
        if (ShadowfaxUtil.BuildConfig_DEBUG()) ShadowfaxUtil.CoverageTestMarker("handleNotification()")
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun handleAction(context: Context, intent: Intent) {
        // Android 12 (S) and later restrict ACTION_CLOSE_SYSTEM_DIALOGS for ordinary apps, so the
        // broadcast is only sent up to R.
        if (BuildVersionSDK_INT() <= Build.VERSION_CODES.R) {
            // On pre S devices, close the notification tray
            val it = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            context.sendBroadcast(it)
        }

        val theNotificationMessageData =
            when (val tmpData = intent.getParcelableExtra<Parcelable>("sfx_PsaRemoteMessagedata")) {
                is ShadowfaxNotificationMessageData -> tmpData
                else -> null  // Nothing to handle without the notification message data
            }
        // On this early return the tray entry is not cancelled and no engagement event or
        // analytics is sent.
        if (theNotificationMessageData == null) {
            return
        }

        // The null tag in the cancel call below matches only a notification that was posted
        // without a tag under this id.
        val notificationId = theNotificationMessageData.notificationId
        // remove the notification from the notification tray
        NotificationManagerCompat.from(context).cancel(null, notificationId)

        val action = ShadowfaxUtil.getStringExtra(intent, NOTIFICATION_ACTION)
        val type = ShadowfaxUtil.getStringExtra(intent, "type")
        val label = ShadowfaxUtil.getStringExtra(intent, "label")
        // The cta extra means something different for each action: a deeplink, a URL, a settings
        // action or a package name.
        val cta = ShadowfaxUtil.getStringExtra(intent, "cta")

        // True for the five launch actions. Example: NOTIFICATION_ACTION_WEB opens the link, then
        // logs "notification_engaged_open" and "open". A missing value, an unknown value or
        // NOTIFICATION_ACTION_DELETE logs "notification_engaged_dismissed" and "dismissed"
        // instead.
        var needNotification = true
        when (action) {
            NOTIFICATION_ACTION_TAP -> {
                handleNotificationTap(context, intent)
            }
            NOTIFICATION_ACTION_DEEPLINK -> {
                handleDeeplinkAction(context, cta, theNotificationMessageData)
            }
            NOTIFICATION_ACTION_WEB -> {
                handleWebAction(context, cta)
            }
            NOTIFICATION_ACTION_SETTINGS -> {
                handleSettingsAction(context, cta)
            }
            NOTIFICATION_ACTION_OPEN_PLAYSTORE -> {
                handleOpenPlaystore(context, cta)
            }
            else -> {
                needNotification = false
                ShadowfaxPSAEventHandler.notify("notification_engaged_dismissed", theNotificationMessageData)
                logEngagementAnalytics(theNotificationMessageData, "dismissed")
            }
        }

        // The open event is logged even if the chosen handler found no intent to start.
        if (needNotification) {
            ShadowfaxPSAEventHandler.notify("notification_engaged_open", theNotificationMessageData)
            logEngagementAnalytics(theNotificationMessageData, "open")
        }
    }

    @JvmStatic
    internal fun logEngagementAnalytics(
        theNotificationMessageData: ShadowfaxNotificationMessageData,
        action: String
    ) {
        // When rMeta yields no JSON, metadata stays null and the event is logged without it; the
        // content type is always passed as "text".
        val metaDataJson = ShadowfaxMetaData.getShadowfaxMetaDataJson(theNotificationMessageData.rMeta)
        val metadata = metaDataJson?.let { ShadowfaxMetaData.from(metaDataJson) }
        val analyticsMetaData = ShadowfaxUtil.getShadowfaxNotificationAnalytics(theNotificationMessageData)
        ShadowfaxAnalytics.logNotificationEngagedEvent(
            theNotificationMessageData.title, metadata, "text", action, analyticsMetaData
        )
    }

    @JvmStatic
    internal fun handleNotificationTap(context: Context, intent: Intent) {
        // The intent to launch travels wrapped inside this one under Intent.EXTRA_INTENT. NEW_TASK
        // is needed because the context passed in from handleNotification is the application
        // context, not an Activity.
        val tmpIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        tmpIntent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            ShadowfaxUtil.safeStartActivity(context, this)
        } ?: run {
            // A missing wrapped intent is recorded through the crash manager as a handled
            // exception, and nothing is launched.
            val e = RuntimeException("handleNotificationTap() does not have Intent.EXTRA_INTENT set")
            YCrashManager.logHandledException(e)
        }
    }

    @JvmStatic
    internal fun handleDeeplinkAction(
        context: Context,
        deeplinkData: String,
        theNotificationMessageData: ShadowfaxNotificationMessageData
    ) {
        // Unlike the other handlers, no flags are added here, so launch flags depend on the intent
        // that getDeeplinkIntent builds for this version.
        val androidVersion = BuildVersionSDK_INT()
        val tmpIntent =
            ShadowfaxUtil.getDeeplinkIntent(context, deeplinkData, theNotificationMessageData, androidVersion)
        tmpIntent?.let { intent ->
            ShadowfaxUtil.safeStartActivity(context, intent)
        }
    }

    @JvmStatic
    internal fun handleWebAction(
        context: Context,
        urlStr: String
    ) {
        // If no intent comes back for the URL, nothing is started.
        val tmpIntent = ShadowfaxUtil.getWebLinkIntent(context, urlStr, BuildVersionSDK_INT())
        tmpIntent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            ShadowfaxUtil.safeStartActivity(context, this)
        }
    }

    @JvmStatic
    internal fun handleSettingsAction(
        context: Context,
        settingAction: String
    ) {
        // If no intent comes back for this settings action, nothing is started.
        val tmpIntent =
            ShadowfaxUtil.getOpenSettingsIntent(context, settingAction, BuildVersionSDK_INT())
        tmpIntent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            ShadowfaxUtil.safeStartActivity(context, this)
        }
    }

    @JvmStatic
    internal fun handleOpenPlaystore(
        context: Context,
        appPackageName: String
    ) {
        // The cta value is used as the package name. The result is used without a null check,
        // unlike the other handlers.
        val launchPalystoreIntent = ShadowfaxUtil.getPlaystoreIntent(context, appPackageName)
        launchPalystoreIntent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            ShadowfaxUtil.safeStartActivity(context, this)
        }
    }

    /**
     * If the executor rejects or throws while queuing, the error is only logged. The action is
     * then dropped, with no event sent.
     */
    internal fun asycTask(executor: ExecutorService, task: Runnable) {
        try {
            executor.execute(task)
        } catch (t: Throwable) {
            Log.e(TAG, "+++ exception in ${::asycTask.name}(), $t")
        }
    }
}
