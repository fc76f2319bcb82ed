/*
 * Turns an incoming push payload, from either an Intent or an FCM RemoteMessage, into a posted
 * Android notification. Both entry points convert the payload into
 * ShadowfaxNotificationMessageData, and then showNotificationWithCheckLargeIcon fetches the icon
 * image on a two-thread pool. Its callback calls showNotification with a scaled bitmap or with
 * null. showNotification resolves the channel, checks that notifications are permitted, and builds
 * the notification with tap and delete PendingIntents plus action buttons read from a JSON array.
 * It then posts the notification and logs analytics. Construction makes sure the default channel
 * exists on API 26+, so channel lookups can fall back to it.
 */
package com.quatador.mobile.shadowfax

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray

/**
 * Receives both payload kinds through ShadowfaxPSANotification.
 * shadowfaxNotificationManager.defaultChannelData supplies the fallback channel's id, name,
 * importance and description.
 */
internal class ShadowfaxPSAHandler(
    internal val context: Context,
    val shadowfaxNotificationManager: ShadowfaxNotificationManager
) : ShadowfaxPSANotification {

    private val TAG = "PSAHandler"

    /**
     * Kotlin runs initializers in textual order, so this runs before executorPool, taskRunner and
     * MAX_BODY_SHORT_LENGTH are assigned. The channel setup path must therefore not touch them.
     */
    init {
        createDefaultNotificationChannelIfNeeded(context)
    }

    /**
     * Keys and values read from the payload and from each action JSON object. PSA_ACTION_CTA and
     * PSA_CTA_DATA hold the same string.
     */
    companion object {

        const val IS_PSA = "psa"
        const val PSA_ACT = "act"
        const val PSA_ACTION_CTA = "cta"
        const val PSA_ACTION_LABEL = "label"
        const val PSA_ACTION_TYPE = "type"
        const val PSA_BODY = "body"
        const val PSA_CHANNELID = "channel_id"
        const val PSA_CTA_DATA = "cta"
        /**
         * Treated by deleteOldDefaultChannelIfIdNotSameAsTheNewId as the previous default channel
         * id. The default id actually in use comes from defaultChannelData.
         */
        const val PSA_DEFAULT_CHANNEL_ID = "sdfx.psa_default_channel"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_DEFAULT = "IMPORTANCE_DEFAULT"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_HIGH = "IMPORTANCE_HIGH"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_LOW = "IMPORTANCE_LOW"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_MIN = "IMPORTANCE_MIN"
        const val PSA_DEFAULT_CHANNEL_IMPORTANCE_NONE = "IMPORTANCE_NONE"
        const val PSA_DEFAULT_CHANNEL_NAME = "General"
        const val PSA_ICON = "icon"
        const val PSA_METRICS = "metrics"
        const val PSA_PRIORITY = "priority"
        const val PSA_RMETA = "rmeta"
        const val PSA_TAG = "tag"
        const val PSA_TITLE = "title"
        const val PSA_TYPE = "type"
        const val PSA_TYPE_DEEPLINK = "deeplink"
        const val PSA_TYPE_DEEPLINK_SLIDESHOW = "article_slideshow"
        const val PSA_TYPE_DEEPLINK_STORY = "article_story"
        const val PSA_TYPE_DEEPLINK_VIDEO = "article_video"
        const val PSA_TYPE_PLAYSTORE = "playstore"
        const val PSA_TYPE_SETTINGS = "settings"
        const val PSA_TYPE_WEB = "web"

        /**
         * Bounds handed to ShadowfaxUtil.getScaledDownBitmap for the fetched icon, 360 wide by 180
         * high.
         */
        private const val BIG_ICON_HEIGHT = 180
        private const val BIG_ICON_WIDTH = 360
    }

    /**
     * Icon fetches run here, so at most two run at once and any further ones wait in the pool's
     * queue.
     */
    val executorPool: ExecutorService = Executors.newFixedThreadPool(2)
    private var taskRunner: NotifyTaskRunner = NotifyTaskRunner()
    /**
     * Threshold that picks the expanded style in showNotification. A 101-character body gets
     * BigTextStyle, while a 100-character body with an icon gets BigPictureStyle.
     */
    private val MAX_BODY_SHORT_LENGTH = 100

    override fun onNotificationReceived(intent: Intent) {

        ShadowfaxUtil.logIntent(intent, "+++ PSA.onNotificationReceived(Intent)", false)

        // A null result means the Intent could not be turned into message data, and nothing is
        // shown or logged here.
        val psaData = ShadowfaxUtil.convertADMMessageToShadowfaxNotificationMessageData(intent)

        if (psaData != null) {
            showNotificationWithCheckLargeIcon(psaData)
        }
    }

    override fun onNotificationReceived(remoteMessage: RemoteMessage) {

        ShadowfaxUtil.logRemoteMessage(remoteMessage, "+++ PSA.onNotificationReceived(RemoteMessage)", false)

        // Same contract as the Intent path: a null conversion silently drops the message.
        val psaData = ShadowfaxUtil.convertFcmMessageToShadowfaxNotificationMessageData(remoteMessage)

        if (psaData != null) {
            showNotificationWithCheckLargeIcon(psaData)
        }
    }

    /**
     * Helper to get the Pendingintent for Action buttons.
     * Need to have a pendingintent for onclick listener and sart the activity
     */
    private fun getActionPendingIntent(
        context: Context,
        label: String,
        type: String,
        cta: String,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent {
        // The request code comes from nextNotificationId. The system matches PendingIntents by
        // request code and intent but not by extras, so distinct codes keep FLAG_UPDATE_CURRENT
        // from overwriting one button's extras with another's.
        val intent = ShadowfaxUtil.getActionIntent(context, label, type, cta, thePsaMessageData)
        return PendingIntent.getActivity(context, ShadowfaxUtil.nextNotificationId(), intent, getFlagForPendingIntent())
    }

    private fun getClickOpenPlayStorePendingIntent(
        context: Context,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent? {
        // Requires the type "playstore" (case-insensitive) and a non-empty cta. Otherwise it
        // returns null so getClickPendingIntent tries the next handler.
        if (!isDataValidForActionType(PSA_TYPE_PLAYSTORE, thePsaMessageData, true)) {
            return null
        }
        val intent = ShadowfaxUtil.getPlaystoreIntent(context, thePsaMessageData.ctaData)
        return getNotificationTapPendingIntent(context, intent, thePsaMessageData)
    }

    /**
     * Version checks in this class go through this wrapper, except
     * createPsaDefaultNotificationChannel, which reads Build.VERSION.SDK_INT directly.
     */
    fun BuildVersionSDK_INT(): Int {
        return ShadowfaxUtil.BuildVersionSDK_INT()
    }

    /**
     * Expects the action payload to be a JSON array of objects with string fields label, type and
     * cta. For example, [{"label":"Read","type":"web","cta":"x"}] adds one button "Read" with icon
     * 0. Malformed JSON becomes an empty array, so no buttons are added. An element missing a
     * field is logged and skipped without affecting the others.
     */
    fun addActions(
        context: Context,
        builder: NotificationCompat.Builder,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ) {
        val payloadActions = thePsaMessageData.action
        if (TextUtils.isEmpty(payloadActions)) return
        try {
            val actionJsonArray = getActionJsonArray(payloadActions)
            val arrayLength = actionJsonArray.length()
            for (i in 0 until arrayLength) {
                try {
                    val actionObject = actionJsonArray.getJSONObject(i)
                    val label = actionObject.getString(PSA_ACTION_LABEL)
                    val type = actionObject.getString(PSA_ACTION_TYPE)
                    val cta = actionObject.getString(PSA_ACTION_CTA)

                    val intent = getActionPendingIntent(context, label, type, cta, thePsaMessageData)
                    val action = NotificationCompat.Action(0, label, intent)
                    builder.addAction(action)
                } catch (t: Throwable) {
                    Log.e(TAG, "+++ Error in addActions() for action $i - ${t.message}")
                }
            }
        } catch (t: Throwable) {
            Log.e(TAG, "+++ Error in addActions() - ${t.message}")
        }
    }

    /**
     * Check if the Notification is allowed(by the user) to display by the three steps.
     * 1. ShadowfaxPSAEventHandler allows the notification?
     * 2. User allowed notification in settings?
     * 3. User enabled the targeted channel id(Oreo only)?
     */
    @SuppressLint("NewApi")
    fun checkNotificationPermitAndLog(
        context: Context,
        notificationManager: NotificationManager,
        nm: NotificationManagerCompat,
        targetChannelId: String,
        shadowfaxMetaData: ShadowfaxMetaData,
        thePsaMessageData: ShadowfaxNotificationMessageData,
        optionMap: HashMap<String, String>
    ): Boolean {

        // First gate: the event handler may veto the message before any system setting is
        // consulted.
        if (!ShadowfaxPSAEventHandler.shouldDisplayTheShadowfaxNotification(
                thePsaMessageData
            )
        ) {
            ShadowfaxAnalytics.logNotificationDiscardedEvent(null, shadowfaxMetaData, "user_disabled_notification", optionMap)
            return false
        }

        // On API 26+ the resolved channel must exist. getChannelIdForNotify already falls back to
        // the default id, so a missing channel here means the default is absent too, and that case
        // returns false without logging a discard event.
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.O) {
            // Is channel with channelId in system?
            val notificationChannel = notificationManager.getNotificationChannel(targetChannelId)
            if (notificationChannel != null) {
                // Check system settings
                if (!ShadowfaxUtil.hasNotificationPermission(context, nm) ||
                    notificationChannel.importance == NotificationManager.IMPORTANCE_NONE
                ) {
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(
                        null, shadowfaxMetaData, "user_disabled_notification",
                        optionMap
                    )
                    return false
                }
            } else {
                // Channel with channelId is not in system
                return false
            }
            // API 26+ returns here, so areNotificationsEnabled is consulted only on older
            // versions.
            return true
        }
        // Check system setting and return false if setting disabled to notify
        if (!nm.areNotificationsEnabled()) {
            ShadowfaxAnalytics.logNotificationDiscardedEvent(
                null, shadowfaxMetaData, "user_disabled_notification",
                optionMap
            )
            return false
        }

        return true
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createDefaultNotificationChannelIfNeeded(context: Context) {
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.O) {
            val channelData = shadowfaxNotificationManager.defaultChannelData
            val channelId = channelData.id
            val notificationManager = getTheNotificationManagerFromNotificationService(this.context)
            val channel = notificationManager.getNotificationChannel(channelId)
            if (channel == null) {
                // The Default channel with channelId is NOT created, then auto create an NotificationChannel by SDK
                deleteOldDefaultChannelIfIdNotSameAsTheNewId(channelId)
                createPsaDefaultNotificationChannel()
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createPsaDefaultNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelData = shadowfaxNotificationManager.defaultChannelData
            val notificationManager = getTheNotificationManagerFromNotificationService(context)
            val channel = NotificationChannel(
                channelData.id, channelData.name,
                channelData.importance
            )
            if (channelData.desc.isNotEmpty()) {
                channel.description = channelData.desc
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Delete old default channel, if the old id is NOT the same as the new id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun deleteOldDefaultChannelIfIdNotSameAsTheNewId(newChannelId: String) {
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.O) {
            val oldChannelId = PSA_DEFAULT_CHANNEL_ID
            val notificationManager = getTheNotificationManagerFromNotificationService(context)
            // Remove old channel if old id not the same as the new one
            if (oldChannelId != newChannelId) {
                notificationManager.getNotificationChannel(oldChannelId)?.apply {
                    notificationManager.deleteNotificationChannel(oldChannelId)
                }
            }
        }
    }

    fun doScaleDownBitmap(bitmap: Bitmap): Bitmap {
        return ShadowfaxUtil.getScaledDownBitmap(bitmap, BIG_ICON_WIDTH, BIG_ICON_HEIGHT)
    }

    /**
     * Any parse failure is logged and yields an empty array, which makes the addActions loop run
     * zero times.
     */
    fun getActionJsonArray(psaActDataString: String): JSONArray {
        return try {
            JSONArray(psaActDataString)
        } catch (t: Throwable) {
            Log.e(TAG, "+++ Error in getActionData() - ${t.message}")
            JSONArray()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun getChannelIdForNotify(context: Context, suggestedChannelId: String): String {
        val channelData = shadowfaxNotificationManager.defaultChannelData
        var channelIdInUse = channelData.id
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.O) {
            val nm = getTheNotificationManagerFromNotificationService(this.context)
            val channel = nm.getNotificationChannel(suggestedChannelId)
            if (channel != null) {
                channelIdInUse = suggestedChannelId
            }
        }
        return channelIdInUse
    }

    fun getClickOpenDeeplinkPendingIntent(
        context: Context,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent? {
        // Accepts any of the four deeplink types without checking cta, then rejects an empty cta
        // itself. A null intent from getDeeplinkIntent also falls through to the next handler.
        if (!isDataValidForActionType(PSA_TYPE_DEEPLINK, thePsaMessageData, false) &&
            !isDataValidForActionType(PSA_TYPE_DEEPLINK_SLIDESHOW, thePsaMessageData, false) &&
            !isDataValidForActionType(PSA_TYPE_DEEPLINK_STORY, thePsaMessageData, false) &&
            !isDataValidForActionType(PSA_TYPE_DEEPLINK_VIDEO, thePsaMessageData, false)
        ) {
            return null
        }
        val deeplink = thePsaMessageData.ctaData
        if (TextUtils.isEmpty(deeplink)) {
            return null
        }
        val intent = ShadowfaxUtil.getDeeplinkIntent(context, deeplink, thePsaMessageData, BuildVersionSDK_INT())
            ?: return null
        return getNotificationTapPendingIntent(context, intent, thePsaMessageData)
    }

    fun getClickOpenSettingsPendingIntent(
        context: Context,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent? {
        // Needs the type "settings" and a non-empty cta, and a null intent from
        // getOpenSettingsIntent also yields null.
        if (!isDataValidForActionType(PSA_TYPE_SETTINGS, thePsaMessageData, true)) {
            return null
        }
        val intent = ShadowfaxUtil.getOpenSettingsIntent(context, thePsaMessageData.ctaData, BuildVersionSDK_INT())
            ?: return null
        return getNotificationTapPendingIntent(context, intent, thePsaMessageData)
    }

    /**
     * Each typed handler requires a different notificationType, so at most one of them can match.
     * When the matching handler returns null, the tap falls back to launching the app. For
     * example, type "web" with an empty cta opens the app's launch intent.
     */
    fun getClickPendingIntent(
        context: Context,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent? {
        getClickOpenPlayStorePendingIntent(context, thePsaMessageData)?.let {
            return it
        }
        getClickOpenSettingsPendingIntent(context, thePsaMessageData)?.let {
            return it
        }
        getClickOpenDeeplinkPendingIntent(context, thePsaMessageData)?.let {
            return it
        }
        getClickWebPendingIntent(context, thePsaMessageData)?.let {
            return it
        }
        // default is launch app pending intent
        return getDefaultPendingIntent(context, thePsaMessageData)
    }

    fun getClickWebPendingIntent(
        context: Context,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent? {
        // Needs the type "web" and a non-empty cta. A null intent from getWebLinkIntent leaves the
        // choice to the default.
        if (!isDataValidForActionType(PSA_TYPE_WEB, thePsaMessageData, true)) {
            return null
        }
        val intent =
            ShadowfaxUtil.getWebLinkIntent(context, thePsaMessageData.ctaData, BuildVersionSDK_INT()) ?: return null
        return getNotificationTapPendingIntent(context, intent, thePsaMessageData)
    }

    fun getDefaultPendingIntent(
        context: Context,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent? {
        // getLaunchIntentForPackage returns null when the package has no launcher activity. The
        // wrapper PendingIntent is still built, carrying a null EXTRA_INTENT.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return getNotificationTapPendingIntent(context, intent, thePsaMessageData)
    }

    fun getDeletedNotificationPendingIntent(
        context: Context?,
        thePsaMessageData: ShadowfaxNotificationMessageData?
    ): PendingIntent? {
        // Dismissal is delivered as a broadcast to NotificationActionReceiver, marked
        // NOTIFICATION_ACTION_DELETE and carrying the message data under the same key the tap
        // intent uses.
        val theIntent = Intent(context, NotificationActionReceiver::class.java)
        theIntent.putExtra("NOTIFICATION_ACTION", "NOTIFICATION_ACTION_DELETE")
        theIntent.putExtra("sfx_PsaRemoteMessagedata", thePsaMessageData)
        return PendingIntent.getBroadcast(
            context, ShadowfaxUtil.nextNotificationId(), theIntent,
            getFlagForPendingIntent()
        )
    }

    /**
     * FLAG_IMMUTABLE exists from API 23 onward, and apps targeting API 31+ must state mutability.
     * FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
     */
    fun getFlagForPendingIntent(): Int {
        return if (BuildVersionSDK_INT() >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    fun getNotificationCompatBuilder(context: Context, targetChannelId: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, targetChannelId)
    }

    /**
     * Turns the payload string into a builder priority. An empty string gives 0, "1" gives 1, and
     * "high" is logged and gives 0. The value is not clamped to the priority range here.
     */
    fun getNotificationPriority(priority: String): Int {
        var notificationPriority = 0
        if (TextUtils.isEmpty(priority)) {
            return notificationPriority
        }
        try {
            notificationPriority = Integer.parseInt(priority)
        } catch (e: NumberFormatException) {
            Log.e(TAG, "Invalid notification priority from payload: $priority")
        }
        return notificationPriority
    }

    fun getNotificationTapPendingIntent(
        context: Context,
        launchIntent: Intent?,
        thePsaMessageData: ShadowfaxNotificationMessageData
    ): PendingIntent? {
        // Every tap goes through PsaNotificationHandleActivity, which receives the real
        // destination in EXTRA_INTENT. The title is stored under the "label" key, and the type and
        // cta under their action keys.
        val theIntent = Intent(context, PsaNotificationHandleActivity::class.java)
        theIntent.putExtra("sfx_PsaRemoteMessagedata", thePsaMessageData)
        theIntent.putExtra(PSA_ACTION_LABEL, thePsaMessageData.title)
        theIntent.putExtra(PSA_ACTION_TYPE, thePsaMessageData.notificationType)
        theIntent.putExtra(PSA_ACTION_CTA, thePsaMessageData.ctaData)
        theIntent.putExtra(Intent.EXTRA_INTENT, launchIntent)
        theIntent.putExtra("NOTIFICATION_ACTION", "NOTIFICATION_ACTION_TAP")
        return PendingIntent.getActivity(
            context, ShadowfaxUtil.nextNotificationId(), theIntent,
            getFlagForPendingIntent()
        )
    }

    /**
     * Builds the icon fetch task for the given URL, and the callback receives the resulting Bitmap
     * or null.
     */
    fun getPostNotificationTask(
        imageUrl: String,
        callback: NotifyTaskRunner.PostNotification<Bitmap>
    ): PostNotificationTask {
        return PostNotificationTask(imageUrl, callback)
    }

    internal fun getTheNotificationManagerFromNotificationService(theContext: Context): NotificationManager {
        return theContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun isDataValidForActionType(
        actionType: String,
        thePsaMessageData: ShadowfaxNotificationMessageData,
        checkCta: Boolean
    ): Boolean {
        // The type comparison ignores case, so "WEB" matches "web". With checkCta set, an empty
        // ctaData also fails.
        if (!actionType.equals(thePsaMessageData.notificationType, true)) return false
        if (checkCta && TextUtils.isEmpty(thePsaMessageData.ctaData)) return false
        return true
    }

    fun setLargePicture(builder: NotificationCompat.Builder, bitmap: Bitmap): NotificationCompat.Builder {
        // Shows the bitmap as the expanded picture. A null bigLargeIcon hides the large icon while
        // expanded, and the cast selects the Bitmap overload.
        builder.setStyle(
            NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .bigLargeIcon(null as Bitmap?)
        )
        return builder
    }

    /**
     * Returns true only when the notification is posted. Every refusal returns false, and all but
     * the missing-channel case log a discard event.
     */
    fun showNotification(
        context: Context,
        thePsaMessageData: ShadowfaxNotificationMessageData?,
        largeIcon: Bitmap?
    ): Boolean {
        if (thePsaMessageData == null) {
            ShadowfaxAnalytics.logNotificationDiscardedEvent(
                null, null, "notification_data_error",
                HashMap()
            )
            return false
        }

        // The channel is resolved before the permission check, so the check inspects the channel
        // that will actually be used.
        val targetChannelId = getChannelIdForNotify(context, thePsaMessageData.channelId)
        println(
            "+++ === showNotification(), targetChannelId: $targetChannelId" +
                ", thePsaMessageData.channelId: ${thePsaMessageData.channelId}"
        )

        // rMeta must parse into metadata JSON. If it does not, nothing is built, and the method
        // logs notification_data_error and returns false at the end.
        val metaDataJson = ShadowfaxMetaData.getShadowfaxMetaDataJson(thePsaMessageData.rMeta)
        val optionMap = ShadowfaxUtil.getShadowfaxNotificationAnalytics(thePsaMessageData)

        if (metaDataJson != null) {
            val nm = NotificationManagerCompat.from(context)
            val shadowfaxMetaData =
                ShadowfaxMetaData.from(metaDataJson)

            val notificationManager = getTheNotificationManagerFromNotificationService(this.context)
            // Permission guard
            if (!checkNotificationPermitAndLog(
                    context, notificationManager, nm, targetChannelId,
                    shadowfaxMetaData, thePsaMessageData, optionMap
                )
            ) {
                return false
            }

            val builder = getNotificationCompatBuilder(context, targetChannelId)

            val notificationIconSmall = R.drawable.sfx_notify_icon_24
            val notificationIconColor = context.resources.getColor(R.color.sfx_notify_color)

            // Taken from the payload; posting again with the same id replaces the notification
            // already showing under it.
            val notificationId = thePsaMessageData.notificationId
            val pendingIntent = getClickPendingIntent(context, thePsaMessageData)
            val deleteIntent = getDeletedNotificationPendingIntent(context, thePsaMessageData)
            val priorityInInteger = getNotificationPriority(thePsaMessageData.priority)

            // Auto-cancel removes the notification on tap, and the large icon is set here even
            // when it is null or when the expanded style below ignores it.
            builder
                .setSmallIcon(notificationIconSmall)
                .setColor(notificationIconColor)
                .setContentTitle(thePsaMessageData.title)
                .setContentText(thePsaMessageData.body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deleteIntent)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(priorityInInteger)
                .setWhen(System.currentTimeMillis()).setLargeIcon(largeIcon)
                .setShowWhen(true)

            // A long body gets BigTextStyle, and the fetched bitmap then appears only as the
            // collapsed large icon. A short body shows it as a big picture, if there is one.
            if (thePsaMessageData.body.length > MAX_BODY_SHORT_LENGTH) {
                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .setBigContentTitle(thePsaMessageData.title)
                        .bigText(thePsaMessageData.body)
                )
            } else {
                largeIcon?.let {
                    setLargePicture(builder, largeIcon)
                }
            }
            addActions(context, builder, thePsaMessageData)
            // The displayed event is sent before the notification is built and posted.
            ShadowfaxPSAEventHandler.notify(
                "notification_displayed",
                thePsaMessageData
            )

            val built = builder.build()

            println("+++ === showNotification(), call notificationManager.notify(notificationId, notification)")
            notificationManager.notify(notificationId, built)

            // Metadata is parsed again from the same JSON here rather than reusing
            // shadowfaxMetaData.
            ShadowfaxAnalytics.logUserNotificationReceivedEvent(
                thePsaMessageData.title,
                ShadowfaxMetaData.from(metaDataJson),
                "text",
                optionMap
            )

            return true
        }

        // Reached only when rMeta produced no metadata JSON.
        ShadowfaxAnalytics.logNotificationDiscardedEvent(
            null, null, "notification_data_error",
            HashMap()
        )
        return false
    }

    /**
     * The icon fetch never blocks display. Both the success and the failure branch call
     * showNotification, with a scaled bitmap or with null.
     */
    fun showNotificationWithCheckLargeIcon(psaData: ShadowfaxNotificationMessageData) {
        // Try to get large icon
        val task = getPostNotificationTask(
            psaData.icon,
            object : NotifyTaskRunner.PostNotification<Bitmap> {
                override fun onReady(result: Bitmap?) {
                    if (null != result) {
                        val scaledDownBitmap = doScaleDownBitmap(result)
                        // Success to get large icon, show notification
                        showNotification(context, psaData, scaledDownBitmap)
                    } else {
                        // null == result. Fail to get large icon, show notification anyway
                        showNotification(context, psaData, null)
                    }
                }
            }
        )
        // Runs the fetch on executorPool, so showNotification is invoked from the task's callback
        // rather than from the caller of this method.
        taskRunner.asyncRun(executorPool, task)
    }
}
