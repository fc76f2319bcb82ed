/*
 * Sets up the messaging SDK for an app and connects it to a push service module. Kotlin runs the
 * property initializers first, which build the lifecycle observer, a one-shot token listener and a
 * register callback. The init block then stores the context in the shared sContext, prepares
 * config and networking, joins the privacy manager and logs startup timings. The PSA module must
 * be set through PSAModule before registerShadowfaxPSA or the other register and listen methods
 * run, because reading it earlier throws. The companion's static entry points reach shared state
 * only through sContext.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import org.json.JSONObject
import privacy.EmbraceHolder
import privacy.PrivacyManager
import timing.TimingLogger
import java.util.LinkedHashMap

open class Shadowfax(context: Context, shadowfaxNotificationManager: ShadowfaxNotificationManager) :
    EmbraceHolder {
    /**
     * Backing value for PSAModule; it stays null until a module is set, and reading PSAModule
     * before that throws.
     */
    private var mPsaModule: ShadowfaxNotificationModule? = null
    /**
     * Created during property initialization, which runs before the init block below, so it uses
     * the constructor arguments rather than mContext.
     */
    @JvmField
    var mLifecycleObserver: AppLifecycleObserver =
        AppLifecycleObserver(context, shadowfaxNotificationManager)
    /**
     * The getter creates a new listener on every read, so this field keeps the single instance
     * that is later registered under the internal id.
     */
    @JvmField
    var mPsaTokenChangeListener: TokenChangeListener = psaTokenChangeListener
    @JvmField
    var mPsaRegisterCallback: IRequestCallback = getPsaRegisterCallback()
    @JvmField
    protected var mContext: Context
    @JvmField
    protected var mShadowfaxNotificationManager: ShadowfaxNotificationManager
    @JvmField
    var mPsaHandler: ShadowfaxPSANotification

    init {
        val initStart = SystemClock.elapsedRealtime()
        // Set first so that the companion's static methods, which do nothing while sContext is
        // null, can use it from here on.
        sContext = context
        mContext = context
        mShadowfaxNotificationManager = shadowfaxNotificationManager
        ShadowfaxEnvironment.buildConfigIfNotSet(context)
        ShadowfaxNetworkAPI.init(context)
        registerPrivacyClient()
        mPsaHandler = ShadowfaxPSAHandler(mContext, mShadowfaxNotificationManager)
        EventLogger.getInstance().logNonUserInteractionEvent("shfx_sdk_initialized", null)
        val providerStart = SystemClock.elapsedRealtime()
        // The callback result is not used here; only the provider setup is timed.
        BCookieProviderFactory.getInstance(context).requestCookies { _, _ -> }
        TimingLogger.logDuration(SystemClock.elapsedRealtime() - providerStart, "bcookie_provider_init")
        TimingLogger.logDuration(SystemClock.elapsedRealtime() - initStart, "shadowfax_init")
    }

    /**
     * Sets the handler used for notification callbacks.
     *
     * @param callbackHandler handler passed on to the notification manager.
     */
    @Synchronized
    fun setCallbackHandler(callbackHandler: Handler?) {
        SFXNotificationManager.callbackHandler = callbackHandler
    }

    /**
     * Listener to be called when a push notification is received.
     *
     * @param listener
     * allows you to listener to incoming sfx messages per application
     */
    fun setShadowfaxNotificationListener(listener: ShadowfaxNotificationListener?) {
        // Goes through the shared sContext rather than mContext, so the listener is stored in the
        // config for whichever context was stored there last.
        sContext?.let { ShadowfaxEnvironment.getConfig(it).shadowfaxNotificationListener = listener }
    }

    fun addNotificationReceivedListener(id: String, listener: NotificationReceivedListener) {
        ShadowfaxEnvironment.addSFXNotificationReceivedListener(id, listener)
    }

    fun removeNotificationReceivedListener(id: String) {
        ShadowfaxEnvironment.removeSFXNotificationListener(id)
    }

    fun removeAllNotificationReceivedListener() {
        ShadowfaxEnvironment.removeAllNotificationReceivedListener()
    }

    /**
     * Reported to the privacy manager that registerPrivacyClient registers this instance with; the
     * map holds only the legacy device id.
     */
    override fun getIdentifiers(): MutableMap<String, String> {
        val identifiers = LinkedHashMap<String, String>()
        identifiers["messaging_sdk_device_id"] = DeviceIdentifiers.getLegacyDeviceId(mContext)
        return identifiers
    }

    /**
     * @return Get the current PSAModule associated with this instance.
     */
    /**
     * @param psaModule Set the current PSAModule for this instance.
     */
    var PSAModule: ShadowfaxNotificationModule
        get() = mPsaModule
            ?: throw UninitializedPropertyAccessException("!!! mPsaModule has not been initialized")
        set(psaModule) {
            // Setting the module is the precondition for registerShadowfaxPSA,
            // listenForShadowfaxTokenChange and registerForPSANotifications, whose reads through
            // the getter throw UninitializedPropertyAccessException until then.
            mPsaModule = psaModule
        }

    /**
     * Internal aliases for the PSAModule getter and setter, with the same throw when no module is
     * set.
     */
    internal fun internalGetPSAModule(): ShadowfaxNotificationModule {
        return PSAModule
    }

    internal fun internalSetPSAModule(psaModule: ShadowfaxNotificationModule) {
        PSAModule = psaModule
    }

    @VisibleForTesting
    fun listenForShadowfaxTokenChange() {
        // Uses a fixed id, which the listener's own onTokenChange later uses to remove itself.
        PSAModule.registerTokenChangeListener(
            "sfx_internal_token_listener_id",
            mPsaTokenChangeListener
        )
    }

    fun registerForPSANotifications() {
        // The request enables only app notification, and its outcome goes to mPsaRegisterCallback,
        // which logs errors but does not retry.
        val registerRequest = RegisterRequest.Builder()
            .enableAppNotification(true)
            .build()
        PSAModule.register(registerRequest, mPsaRegisterCallback)
    }

    fun registerPrivacyClient() {
        //Privacy Disclosure Client
        PrivacyManager.instance.registerDisclosureClient(this)
    }

    fun registerProcessLifeCycleEvents(
        context: Context,
        shadowfaxNotificationManager: ShadowfaxNotificationManager
    ) {
        mLifecycleObserver.register()
    }

    @VisibleForTesting
    fun registerShadowfaxPSA() {
        // A null token means the module has none yet, so registration waits for the token
        // listener. With a token already present, registration happens at once.
        if (PSAModule.getPushToken() == null) {
            // PSA token will be available shortly after this.
            listenForShadowfaxTokenChange()
        } else {
            registerForPSANotifications()
        }
    }

    val psaTokenChangeListener: TokenChangeListener
        get() = object : TokenChangeListener {
            override fun onTokenChange(pushToken: String) {
                // Removes itself before registering, so this listener triggers registration on the
                // first token change only.
                PSAModule.unRegisterTokenChangeListener("sfx_internal_token_listener_id")
                registerForPSANotifications()
            }
        }

    fun getPsaRegisterCallback(): IRequestCallback {
        return object : IRequestCallback {
            override fun onSuccess() {
                println("+++ getPsaRegisterCallback.onSuccess()")
            }

            /**
             * Failures are printed and sent to the crash reporter as a handled RuntimeException
             * carrying errorMsg; the error code appears only in the printed line.
             */
            override fun onError(requestErrorCode: Int, errorMsg: String) {
                val msg = "+++ getPsaRegisterCallback.onError($requestErrorCode, $errorMsg)"
                println(msg)
                val exc = RuntimeException(errorMsg)
                YCrashManager.logHandledException(exc)
            }
        }
    }

    fun interface TokenChangeListener {
        fun onTokenChange(pushToken: String)
    }


    companion object {
        private const val TAG = "Shadowfax"

        // Cached application context
        @JvmField
        var sContext: Context? = null

        // Boolean to indicate library is already initialized or not
        @JvmField
        @VisibleForTesting
        var sIsInitialized = false

        /** A Firebase token that the SDK's token agent got goes to the FCM messaging layer. */
        @JvmStatic
        fun setPushToken(token: String?) {
            // Null and empty tokens are dropped without reaching the notification manager.
            if (!token.isNullOrEmpty()) SFXNotificationManager.onFCMTokenRefresh(token)
        }

        @JvmStatic
        fun onConfigurationChanged(jsonObject: JSONObject?) {
            // Passes the config on first, then updates the endpoint; that update is skipped when
            // jsonObject is null or sContext has not been stored.
            ShadowfaxRemoteConfigManager.onConfigurationChanged(jsonObject)
            // Update RivendellEndpoint
            updateRivendellEndpoint(jsonObject)
        }

        /**
         * Synchronized on the companion, so concurrent config changes update the endpoint one at a
         * time.
         */
        @Synchronized
        fun updateRivendellEndpoint(jsonObject: JSONObject?) {
            sContext?.let { context ->
                jsonObject?.let {
                    ShadowfaxRemoteConfigManager.updateRivendellEndpoint(
                        it,
                        context
                    )
                }
            }
        }
    }
}
