/*
 * Collects stateless helpers for the push messaging code, plus two shared pieces of state: one
 * Gson instance and an atomic counter that issues notification ids. Incoming FCM or ADM payloads
 * are tested with isPsaMessage and then copied into a ShadowfaxNotificationMessageData built by
 * its Builder, and each one gets an id from nextNotificationId. For taps, getActionIntent routes
 * the click to PsaNotificationHandleActivity, and the deeplink, settings, store and web intent
 * builders all go through validateClickActionIntent. That method returns null when nothing
 * resolves, and pins the intent to the app's own package when the app can handle it. The other
 * helpers convert JSON, format cookies, check notification permission, hash strings and create the
 * OkHttp client.
 */
package com.quatador.mobile.shadowfax

import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.evnolin.mobile.acookieprovider.CookieLoadListener

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.yahoo.data.bcookieprovider.BCookieData
import com.yahoo.data.bcookieprovider.BCookieProviderFactory

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager
import com.dratemex.mobile.client.android.SafeRunnable


import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpCookie
import java.security.MessageDigest
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import network.ContextInterceptor
import network.OkHttpClientHolder

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

object ShadowfaxUtil {
    private const val TAG = "ShadowfaxUtil"
    private const val PARAM_ERROR_CODE = "errorCode"
    private const val UTF8_CHARSET = "UTF-8"
    private const val SHA1_ALGORITHM = "SHA-1"
    private const val SEMICOLON = ";"
    private const val EQUAL = "="
    private val mGson: Gson

    /**
     * Seeded in init from milliseconds since boot, truncated to Int, so a new process does not
     * start its ids at zero. getAndIncrement gives each caller a distinct value across threads and
     * wraps from Int.MAX_VALUE to Int.MIN_VALUE.
     */
    private val nextIdGen: AtomicInteger

    init {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.disableHtmlEscaping()
        mGson = gsonBuilder.create()
        nextIdGen = AtomicInteger(SystemClock.uptimeMillis().toInt())
    }

    @JvmStatic
    fun getGson(): Gson {
        return mGson
    }

    /**
     * Adds a key-value pair to the given JSONObject.
     */
    @JvmStatic
    fun addKeyToJson(jsonObject: JSONObject, key: String, value: Any?): JSONObject {
        try {
            jsonObject.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject
    }

    /**
     * A missing extra, or one that is not a String, gives "" rather than null, so callers never
     * have to check for null.
     */
    @JvmStatic
    fun getStringExtra(intent: Intent, key: String?): String {
        return intent.getStringExtra(key) ?: ""
    }

    /**
     *
     * @param context = context
     * @param fileName = Name of file that you want to load from /assets/ folder
     * @return - the JSONObject or NULL if the file can't be read
     */
    @Throws(JSONException::class)
    @JvmStatic
    fun loadJsonFromAsset(fileName: String, context: Context): JSONObject? {
        val jsonString = readInJsonFromAsset(fileName, context)
        return if (jsonString != null) JSONObject(jsonString) else null
    }

    /**
     * Reads the flat string extras of an ADM intent. Every missing key becomes "", and from and
     * sentTime are never set on this path, unlike the FCM path.
     */
    @JvmStatic
    fun convertADMMessageToShadowfaxNotificationMessageData(intentIn: Intent?): ShadowfaxNotificationMessageData? {
        if (!isPsaMessage(intentIn)) {
            return null
        }

        // isPsaMessage has already confirmed that the intent and its extras are non-null and
        // contain sfx_gen, so these !! cannot throw here.
        val admIntentExtras = intentIn!!.extras!!
        val shadowfaxNotificationMessageDataBuilder = ShadowfaxNotificationMessageData.Builder()
        // sfx_gen holds a JSON object as text. jsonToMap flattens it into string pairs, and an
        // unparsable value gives an empty map rather than an exception.
        val psaDataHashMap =
            jsonToMap(
                admIntentExtras.getString(
                    "sfx_gen",
                    ""
                )
            )

        shadowfaxNotificationMessageDataBuilder
            .notificationId(nextNotificationId())
            .psaData(psaDataHashMap)
            .title(
                admIntentExtras.getString(
                    "title",
                    ""
                )
            )
            .body(admIntentExtras.getString("body", ""))
            .type(admIntentExtras.getString("type", ""))
            .channelId(admIntentExtras.getString("channel_id", ""))
            .action(admIntentExtras.getString("act", ""))
            .ctaData(admIntentExtras.getString("cta", ""))
            .priority(admIntentExtras.getString("priority", ""))
            .icon(admIntentExtras.getString("icon", ""))
            .meta(admIntentExtras.getString("rmeta", ""))
            .metrics(admIntentExtras.getString("metrics", ""))
            .psa(admIntentExtras.getString("psa", ""))
            .tag(admIntentExtras.getString("tag", ""))

        return shadowfaxNotificationMessageDataBuilder.build()
    }

    /**
     * Same mapping as the ADM converter, but it reads the FCM data map. Missing keys pass null to
     * the builder instead of "", and it also records the sender and the send time.
     */
    @JvmStatic
    fun convertFcmMessageToShadowfaxNotificationMessageData(
        remoteMessageIn: RemoteMessage?
    ): ShadowfaxNotificationMessageData? {
        if (!isPsaMessage(remoteMessageIn)) {
            return null
        }

        val shadowfaxNotificationMessageDataBuilder = ShadowfaxNotificationMessageData.Builder()

        shadowfaxNotificationMessageDataBuilder
            .from(remoteMessageIn!!.from)
            .sentTime(remoteMessageIn.sentTime)

        remoteMessageIn.data.let {
            shadowfaxNotificationMessageDataBuilder
                .title(it["title"])
                .body(it["body"])
                .meta(it["rmeta"])
                .metrics(it["metrics"])

            val psaDataHashMap: java.util.HashMap<String, String> = jsonToMap(
                it["sfx_gen"]
            )

            shadowfaxNotificationMessageDataBuilder
                .notificationId(nextNotificationId())
                .psaData(psaDataHashMap)
                .icon(it["icon"])
                .type(it["type"])
                .channelId(it["channel_id"])
                .action(it["act"])
                .ctaData(it["cta"])
                .priority(it["priority"])
                .psa(it["psa"])
                .tag(it["tag"])

        }

        return shadowfaxNotificationMessageDataBuilder.build()
    }

    /**
     *
     * @param context == context
     * @param fileName == name of file
     * @return the file content as a String, or null if it could not be opened
     */
    @JvmStatic
    internal fun readInJsonFromAsset(fileName: String, context: Context): String? {
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        var returnVal: StringBuilder? = null
        try {
            inputStream = assetOpenFile(fileName, context)
            reader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            returnVal = sb
            var line = reader.readLine()
            while (line != null) {
                sb.append(line)
                line = reader.readLine()
            }
        } catch (caught: Throwable) {
            // Never fail
            caught.message
        }
        // In any case close the reader
        try {
            // Closing the stream and then the reader that wraps it is harmless, since a second
            // close on the same stream does nothing. Any IOException here is ignored, so the
            // result computed above is still returned.
            inputStream?.close()
            reader?.close()
        } catch (caught: IOException) {
        }
        return returnVal?.toString()
    }

    @Throws(IOException::class)
    @JvmStatic
    internal fun assetOpenFile(fileName: String, context: Context): InputStream {
        return context.applicationContext.assets.open(fileName)
    }

    /**
     * Wraps the JSONObject constructor so that malformed text gives null instead of throwing.
     */
    @JvmStatic
    fun from(jsonString: String): JSONObject? {
        return try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Get the next notification id.
     */
    @JvmStatic
    fun nextNotificationId(): Int {
        return nextIdGen.andIncrement
    }

    /**
     * Gets the Shadowfax ACookieProvider instance.
     *
     * @param context - context. Cannot be null.
     * @return - the Shadowfax ACookieProvider instance, or null if not available
     */
    @JvmStatic
    fun getACookieProvider(context: Context): ACookieProvider? {
        return ACookieProvider.getInstance(context)
    }

    /**
     * Asynchronously requests the device A cookie list.
     *
     * @param context  - context. Cannot be null.
     * @param callback - listener of cookie change events. Cannot be null.
     */
    @Synchronized
    @JvmStatic
    fun asyncGetDeviceACookieList(context: Context, callback: CookieLoadListener) {
        getACookieProvider(context)?.fetchCookie(null, callback)
    }

    /**
     * The a1 cookie always comes first. The a3 cookie is appended only when it exists, so the list
     * holds one or two entries.
     */
    @JvmStatic
    fun getACookieListFromACookieData(aCookieData: ACookieData): List<HttpCookie> {
        val aCookieList: MutableList<HttpCookie> = ArrayList()
        val aCookie = aCookieData.a1CookieHttpCookie
        val opAcookie: HttpCookie? = aCookieData.a3CookieHttpCookie
        aCookieList.add(aCookie)
        if (opAcookie != null) {
            aCookieList.add(opAcookie)
        }
        return aCookieList
    }

    /**
     * Writes name=value; for each non-null cookie, with no spaces, keeping the list order and
     * ending with a semicolon. For example, cookies A=1 and B=2 give "A=1;B=2;". A null list gives
     * "".
     */
    @JvmStatic
    fun formatCookieListToString(cookieList: List<HttpCookie>?): String {
        if (cookieList == null) {
            return ""
        }
        val sb = StringBuffer()
        for (cookie: HttpCookie? in cookieList) {
            if (cookie != null) {
                sb.append(cookie.name)
                sb.append(EQUAL)
                sb.append(cookie.value)
                sb.append(SEMICOLON)
            }
        }
        return sb.toString()
    }

    /**
     * @param context == the context
     * @param label == the action label
     * @param type == the action type
     * @param cta == the call to action
     * @param theNotificationMessageData == the notification message data
     * @return an Intent for the Action Click
     */
    @JvmStatic
    fun getActionIntent(
        context: Context, label: String, type: String, cta: String, theNotificationMessageData: ShadowfaxNotificationMessageData
    ): Intent {
        val actionIntent = Intent(context, PsaNotificationHandleActivity::class.java)
        actionIntent.putExtra("sfx_PsaRemoteMessagedata", theNotificationMessageData)

        // store label on intent
        actionIntent.putExtra("label", label)

        // store type on intent
        actionIntent.putExtra("type", type)

        // store CTA on intent
        actionIntent.putExtra("cta", cta)

        // The match ignores case. "Article_Story" maps to the deeplink action, and any type not
        // listed, including "", falls through to the delete action.
        when (type.lowercase(Locale.getDefault())) {
            "deeplink" -> actionIntent.putExtra(
                "NOTIFICATION_ACTION",
                "NOTIFICATION_ACTION_DEEPLINK"
            )
            "playstore" -> actionIntent.putExtra(
                "NOTIFICATION_ACTION",
                "NOTIFICATION_ACTION_OPEN_PLAYSTORE"
            )
            "settings" -> actionIntent.putExtra(
                "NOTIFICATION_ACTION",
                "NOTIFICATION_ACTION_SETTINGS"
            )
            "web" -> actionIntent.putExtra(
                "NOTIFICATION_ACTION",
                "NOTIFICATION_ACTION_WEB"
            )
            "article_video",
            "article_story",
            "article_slideshow" -> actionIntent.putExtra(
                "NOTIFICATION_ACTION",
                "NOTIFICATION_ACTION_DEEPLINK"
            )
            else -> actionIntent.putExtra(
                "NOTIFICATION_ACTION",
                "NOTIFICATION_ACTION_DELETE"
            )
        }
        return actionIntent
    }

    @JvmStatic
    fun getBCookie(context: Context?): String? {
        val bCookieData = getBCookieData(context)
        return bCookieData?.value
    }

    /**
     * The context must be non-null, or the !! throws. It reads only the provider's cached data and
     * starts no fetch.
     */
    @JvmStatic
    fun getBCookieData(context: Context?): HttpCookie? {
        val bCookieRepository =
            BCookieProviderFactory.getInstance(context!!)
        val repositoryBCookieData = bCookieRepository.cachedCookieData
        return getBCookieHttpCookie(repositoryBCookieData)
    }

    /**
     * Gives null when there is no data, no primary cookie, or the primary cookie has expired, so
     * callers only ever see a cookie they can still use.
     */
    @JvmStatic
    fun getBCookieHttpCookie(cookieData: BCookieData?): HttpCookie? {
        return if (cookieData?.primaryCookie == null || cookieData.primaryCookie.hasExpired()) {
            null
        } else cookieData.primaryCookie
    }

    /**
     * Provider for OkHttpClient for internal Shadowfax usage by the SDK
     *
     * @param context - App context
     * @return - OkHttpClient to be used by Shadowfax
     */
    @JvmStatic
    fun createOkHttpClient(context: Context): OkHttpClient {
        val interceptors = ArrayList<Interceptor>()
        interceptors.add(ContextInterceptor(context))
        // OkHttp takes the cache's maximum size in bytes, so the integer resource is read as a
        // byte count.
        val cache = Cache(
            context.cacheDir,
            context.resources
                .getInteger(R.integer.shadowfax_okhttp_cache_size).toLong()
        )
        // lazily create the shared base client
        synchronized(OkHttpClientHolder::class.java) {
            if (OkHttpClientHolder.client == null) {
                OkHttpClientHolder.client = OkHttpClient()
            }
        }
        val builder = OkHttpClientHolder.client.newBuilder()
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        // Interceptors run in the order they are added, so ContextInterceptor comes before any
        // interceptors the base client already had.
        val cachedBuilder = builder.build().newBuilder()
        cachedBuilder.cache(cache)
        return cachedBuilder.build()
    }

    /**
     * NEW_TASK is needed because the context may not be an Activity. The message data travels
     * inside a nested Bundle under its own key. The result is null when no activity can open the
     * URI, and it is pinned to this app when the app itself handles the link.
     */
    @JvmStatic
    fun getDeeplinkIntent(context: Context, deeplinkData: String, theNotificationMessageData: ShadowfaxNotificationMessageData, buildVersionSdk: Int): Intent? {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(deeplinkData)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        val bundle = Bundle()
        bundle.putParcelable("sfx_PsaRemoteMessagedata", theNotificationMessageData)
        intent.putExtra("sfx_deeplink_PsaRemoteMessagedata_bundle", bundle)
        return validateClickActionIntent(
            context.packageManager,
            intent,
            context.packageName
        )
    }

    /**
     * The app-details screen identifies the app through a package: URI. Other settings actions get
     * the package as an extra: the standard extra from Android O onward, and the older app_package
     * and app_uid extras before that. The SDK level is passed in rather than read here. The action
     * is not VIEW, so validation only returns null when no activity resolves.
     */
    @JvmStatic
    fun getOpenSettingsIntent(context: Context, settingAction: String, buildVersionSdk: Int): Intent? {
        val parsedAction = Intent(settingAction)

        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS == settingAction) {
            parsedAction.data = Uri.parse("package:${context.packageName}")
        } else {
            if (buildVersionSdk >= Build.VERSION_CODES.O) {
                parsedAction.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                parsedAction.putExtra("app_package", context.packageName)
                parsedAction.putExtra("app_uid", context.applicationInfo.uid)
            }
        }

        return validateClickActionIntent(
            context.packageManager,
            parsedAction,
            context.packageName
        )
    }

    /**
     * Never returns null. When the market URI resolves, the intent is pinned to the store app.
     * Otherwise the https details page is returned without validation, and any browser can open
     * it.
     */
    @JvmStatic
    fun getPlaystoreIntent(context: Context, appPackageName: String): Intent {
        val playStoreIntentUri =
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
        val playStoreClickActionIntentValidated =
            validateClickActionIntent(context.packageManager, playStoreIntentUri, appPackageName)
        // validateClickActionIntent may already have set the package to appPackageName, if that
        // app handles the market URI. The store package set here replaces it.
        return if (playStoreClickActionIntentValidated != null) {
            playStoreClickActionIntentValidated.setPackage("com.android.vending")
            playStoreClickActionIntentValidated
        } else {
            // fall back to the Play Store web page
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            )
        }
    }

    /**
     * Gives null when nothing can open the URL, and pins the intent to this app when the app
     * handles the URL itself.
     */
    @JvmStatic
    fun getWebLinkIntent(context: Context, urlStr: String, buildVersionSdk: Int): Intent? {
        val webLinkIntentUri = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))

        return validateClickActionIntent(
            context.packageManager,
            webLinkIntentUri,
            context.packageName
        )
    }

    /**
     * On Android 13 and later, only the runtime POST_NOTIFICATIONS grant counts, and nm is not
     * consulted. On older versions, the app-level notifications switch decides.
     */
    @JvmStatic
    fun hasNotificationPermission(context: Context, nm: NotificationManagerCompat): Boolean {
        if (BuildVersionSDK_INT() >= Build.VERSION_CODES.TIRAMISU) {
            return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            )
        }
        return nm.areNotificationsEnabled()
    }

    /**
     * A pure function that returns the current notification permission given the app's notification manager.
     *
     * Returns "true" if and only if:
     * (1) If android Oreo or greater, the app has no notification channels or at least one
     * notification channel whose importance is not IMPORTANCE_NONE
     * AND
     * (2) The "areNotificationsEnabled" flag is set at the app level
     *
     * @param nm the app's notification manager
     */
    @JvmStatic
    fun currentNotificationsPermission(nm: NotificationManagerCompat): Boolean {
        // The example for channels: with no channels, channelsEnabled starts true. With two
        // channels, both set to IMPORTANCE_NONE, the loop never sets it, so the result is false
        // even though notifications are enabled at app level.
        val areNotificationsEnabled = nm.areNotificationsEnabled()
        val os = BuildVersionSDK_INT()
        if (os >= Build.VERSION_CODES.O && areNotificationsEnabled) {
            val channels = nm.notificationChannels
            var channelsEnabled = channels.isEmpty()
            for (channel: NotificationChannel in channels) {
                if (channel.importance != NotificationManager.IMPORTANCE_NONE) {
                    channelsEnabled = true
                    break
                }
            }
            return areNotificationsEnabled && channelsEnabled
        }

        return areNotificationsEnabled
    }

    @JvmStatic
    fun isPsaMessage(intent: Intent?): Boolean {
        return if (intent != null) {
            intent.extras != null && intent.extras!!.containsKey("sfx_gen")
        } else false
    }

    @JvmStatic
    fun isPsaMessage(remoteMessage: RemoteMessage?): Boolean {
        // a PSA message carries PSA data and no notification payload
        return remoteMessage != null && remoteMessage.data != null && remoteMessage.data["sfx_gen"] != null && remoteMessage.notification == null
    }

    /**
     * Every value is read with getString, which turns non-string values into text. For example,
     * {"a":1,"b":{"c":2}} gives a to "1" and b to "{\"c\":2}". Null or empty input returns an
     * empty map. After a parse failure, it returns the pairs read before the error, which is none
     * if the constructor failed.
     */
    @JvmStatic
    fun jsonToMap(t: String?): HashMap<String, String> {
        var jsonString = t
        if (jsonString == null) {
            jsonString = ""
        }
        val map = HashMap<String, String>()
        if (TextUtils.isEmpty(jsonString)) {
            return map
        }
        try {
            val jObject = JSONObject(jsonString)
            val keys = jObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jObject.getString(key)
                map[key] = value
            }
            return map
        } catch (tx: Exception) {
            Log.e(
                TAG,
                "+++ Error converting json to map - " + tx.message
            )
        }
        return map
    }

    /**
     * The type is stored first and the metrics pairs are merged after it, so a metrics key named
     * msg_shfx_type would overwrite it. A null message gives an empty map.
     */
    @JvmStatic
    fun getShadowfaxNotificationAnalytics(notificationMsgData: ShadowfaxNotificationMessageData?): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (notificationMsgData != null) {
            map["msg_shfx_type"] = "" + notificationMsgData.notificationType
            if (!notificationMsgData.metrics.isBlank()) {
                map.putAll(jsonToMap(notificationMsgData.metrics))
            }
        }
        return map
    }

    @JvmStatic
    fun logIntent(intent: Intent?, TAG: String, isDebug: Boolean) {
        if (isDebug) {
            bundleToString(intent?.extras)
        }
    }

    @JvmStatic
    fun logRemoteMessage(remoteMessage: RemoteMessage?, TAG: String, isDebug: Boolean) {
        logIntent(remoteMessage?.toIntent(), TAG, isDebug)
    }

    /**
     * Returns true if the permission status changed since it was last logged, or if the
     * last log is older than the throttle time.
     */
    @JvmStatic
    fun notificationPermissionStatusOverdue(context: Context, throttleTime: Long, currentPermission: Boolean): Boolean {
        val lastLogStatus = ShadowfaxCache.getLastLogNotificationPermissionStatusTimestamp(context)
        val timestamp = lastLogStatus.first
        val lastPermission = lastLogStatus.second
        var overdue = true
        if (currentPermission == lastPermission) {
            val registeredMilli = java.lang.Long.valueOf(timestamp)
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - registeredMilli <= throttleTime) {
                overdue = false
            }
        }
        return overdue
    }

    /**
     * Any Throwable from startActivity, such as when no activity resolves, is swallowed, and the
     * caller gets no sign that the start failed.
     */
    @JvmStatic
    fun safeStartActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (t: Throwable) {
            t.toString()
        }
    }

    /**
     * Add all stored cookies except for B cookies to out parameter.
     *
     * @param inCookies - source list of all cookies
     * @param outMap    - destination map where cookies will be added
     */
    @JvmStatic
    fun setInMapFilterOutBCookie(
        inCookies: List<HttpCookie>,
        outMap: MutableMap<String, HttpCookie>
    ) {
        // The name test is exact and case-sensitive, so a cookie named "b" is kept. When two
        // cookies share a name, the later one replaces the earlier one in the map.
        for (cookie: HttpCookie in inCookies) {
            if (cookie.name != "B") {
                outMap[cookie.name] = cookie
            }
        }
    }

    /**
     * Output is lowercase hex with two characters per byte, so a 20-byte SHA-1 digest becomes 40
     * characters. If the digest cannot be computed, the input string is returned unchanged.
     */
    @JvmStatic
    fun computeSHA1(s: String): String {
        val sha1hash = getMessageDigest(
            s,
            SHA1_ALGORITHM,
            UTF8_CHARSET
        ) ?: return s
        val formatter = Formatter()
        for (b in sha1hash) {
            formatter.format("%02x", b)
        }
        val sha1Text = formatter.toString()
        formatter.close()
        return sha1Text
    }

    @JvmStatic
    fun computeFNV1A(input: String): String {
        return Fnv1aHash.hash64(input)
    }

    /**
     * Any failure, such as an unknown algorithm name or charset, gives null instead of an
     * exception.
     */
    @JvmStatic
    fun getMessageDigest(text: String, algorithm: String, charSet: String): ByteArray? {
        var getBytesResult: ByteArray?
        try {
            val messageDigest = MessageDigest.getInstance(algorithm)
            val sByteArray = text.toByteArray(charset(charSet))
            messageDigest.update(sByteArray)
            getBytesResult = messageDigest.digest()
        } catch (e: Exception) {
            getBytesResult = null
        }
        return getBytesResult
    }

    /**
     * Validate an intent by checking if a matching activity is available to handle the intent
     *
     * @param packageManager - the package manager
     * @param clickActionIntent - the intent
     * @param appPackageName - the package to direct VIEW intents to when it can handle them
     * @return the validated intent or null
     */
    @JvmStatic
    fun validateClickActionIntent(
        packageManager: PackageManager,
        clickActionIntent: Intent,
        appPackageName: String
    ): Intent? {
        // Below API 23, queryIntentActivities is called with flags 0 instead of MATCH_ALL.
        val matchingActivitiesList: List<ResolveInfo> = if (BuildVersionSDK_INT() >= Build.VERSION_CODES.M) {
            packageManager.queryIntentActivities(
                clickActionIntent,
                PackageManager.MATCH_ALL
            )
        } else {
            packageManager.queryIntentActivities(clickActionIntent, 0)
        }

        var foundUrlMatch = false
        // For VIEW intents that resolve, the intent is returned even when no match is found. It is
        // pinned only when a resolving activity's package name or class name equals
        // appPackageName, ignoring case. Intents that are not VIEW skip this step and are returned
        // unpinned.
        if (!matchingActivitiesList.isEmpty() && Intent.ACTION_VIEW == clickActionIntent.action) {
            for (resolveInfo: ResolveInfo in matchingActivitiesList) {
                val packageName = resolveInfo.activityInfo.packageName
                if (appPackageName.equals(packageName, ignoreCase = true)
                    || appPackageName.equals(resolveInfo.activityInfo.name, ignoreCase = true)
                ) {
                    foundUrlMatch = true
                    break
                }
            }
            if (foundUrlMatch) {
                // direct the intent to the package that can open it
                clickActionIntent.setPackage(appPackageName)
            }
            return clickActionIntent
        }
        return if (matchingActivitiesList.isEmpty()) {
            // intent does not resolve
            null
        } else clickActionIntent
    }

    /**
     * Leaves a string that already starts with an uppercase letter, or with a non-letter, as it
     * is. "hello" gives "Hello", and null or "" gives "".
     */
    @JvmStatic
    fun capitalizeFirstChar(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }
        val firstCh = s[0]
        return if (Character.isUpperCase(firstCh)) {
            s
        } else Character.toUpperCase(firstCh).toString() + s.substring(1)
    }

    /**
     * Scales down the Bitmap to display the bitmap in passed dimensions.
     */
    @JvmStatic
    fun getScaledDownBitmap(srcBmp: Bitmap, desiredWidth: Int, desiredHeight: Int): Bitmap {
        return if (desiredWidth < srcBmp.width || desiredHeight < srcBmp.height) {
            val matrix = Matrix()
            val rectSource = RectF(0f, 0f, srcBmp.width.toFloat(), srcBmp.height.toFloat())
            val rectDestination =
                RectF(0f, 0f, desiredWidth.toFloat(), desiredHeight.toFloat())
            matrix.setRectToRect(rectSource, rectDestination, Matrix.ScaleToFit.CENTER)
            Bitmap.createBitmap(
                srcBmp,
                0,
                0,
                srcBmp.width,
                srcBmp.height,
                matrix,
                true
            )
        } else srcBmp
    }

    /**
     * Writes one key=value line per entry, in the bundle's key order. Values are shown with their
     * toString, and a null bundle gives "".
     */
    @JvmStatic
    fun bundleToString(bundle: Bundle?): String {
        val sb = StringBuilder()
        if (bundle != null) {
            for (key: String? in bundle.keySet()) {
                val value = bundle[key]
                sb.append(key)
                    .append(EQUAL)
                    .append(value)
                    .append("\n")
            }
        }
        return sb.toString()
    }

    /**
     * Returns the SDK version of the device.
     */
    @JvmStatic
    fun BuildVersionSDK_INT(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * Used by inner classes as a mechanism to cover marker via Outer function.
     *
     * @param str - mark to print string
     */
    @JvmStatic
    internal fun CoverageTestMarker(str: String) {
        println("+++ $str")
    }

    /**
     * Provide service error string from String
     *
     * @param msg - message that could or could not be an error message object
     * @return - the message
     */
    @JvmStatic
    fun getErrorMessage(msg: String?): String {
        return msg ?: ""
    }

    /**
     * Return the code for an error string from a service call converted from JSON to String,
     * or 0 if not available as message is not an error string message.
     *
     * @param message - encoded error message from service call
     * @return - error code or 0 if not an error or errorcode is not available in message
     */
    @JvmStatic
    fun errorCodeFromMessage(message: String): Int {
        return try {
            val jsonMessage = JSONObject(message)
            if (jsonMessage.has(PARAM_ERROR_CODE)) {
                jsonMessage.getInt(PARAM_ERROR_CODE)
            } else {
                0
            }
        } catch (t: Throwable) {
            0
        }
    }

    fun postSafeRunnable(safeRunnable: SafeRunnable) {
        val callbackHandler = SFXNotificationManager.callbackHandler
        (callbackHandler ?: Handler(Looper.getMainLooper())).post(safeRunnable)
    }

    @JvmStatic
    fun BuildConfig_DEBUG(): Boolean {
        return BuildConfig.DEBUG
    }
}
