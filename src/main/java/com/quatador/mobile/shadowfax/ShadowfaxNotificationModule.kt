/*
 * Sends notification API calls through a ShadowfaxNotificationManager using the module's endpoint,
 * and refuses them when no real endpoint is set. A constructor takes settings directly or picks
 * them by endpoint type. It passes them through the manager's endpoint remapping before storing
 * them in mSettings. Each endpoint-bound call first checks hasEndpoint; otherwise its callback
 * gets error code 5 and the missing-endpoint message. Token and listener calls go straight to the
 * manager without that check.
 */
package com.quatador.mobile.shadowfax

import markers.ApiMarker

import android.net.Uri
import android.service.notification.StatusBarNotification

import androidx.annotation.VisibleForTesting

/**
 * Provides multiple ways of initializing:
 * - Init with [NotificationModuleSettings] -> Allows developers to init with dynamic endpoint
 * - Init with an endpoint type -> Developers can choose from PROD or staging
 */
abstract class ShadowfaxNotificationModule(@JvmField var mShadowfaxNotificationManager: ShadowfaxNotificationManager) {

    /**
     * Starts as the shared NON_NULL_DUMMY_URI sentinel, so a module built with only the primary
     * constructor has no usable endpoint; checks compare by identity, so a separate settings
     * object with the same URI still counts as set.
     */
    @JvmField
    var mSettings: NotificationModuleSettings = NON_NULL_DUMMY_URI

    companion object {
        /**
         * Given to callbacks with error code 5 and used as the debug-mode exception message.
         */
        protected const val errMsg_EndpointNotSet = "Notification endpoint is not set, set it in NotificationSettings"
        protected const val errMsg_NullPushToken = "PushToken cannot be null"

        // dummy value used to check mSettings != null
        @JvmField
        val NON_NULL_DUMMY_URI = NotificationModuleSettings(Uri.parse("http://test"))

    }


    /**
     * The endpoint type is passed to ShadowfaxEnvironment.validateEndpointType before any settings
     * are built from it.
     */
    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager, endpointType: Int) : this(shadowfaxNotificationManager) {
        val settings: NotificationModuleSettings = getSettingsByType(endpointType)
        initShadowfaxNotificationModule(shadowfaxNotificationManager, settings)
    }

    /**
     * Initialize Shadowfax with Notification Settings
     *
     * @param shadowfaxNotificationManager
     * @param settings
     */
    @ApiMarker
    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager,
                settings: NotificationModuleSettings?) : this(shadowfaxNotificationManager) {
        // A null argument falls back to the sentinel, so later endpoint-bound calls report the
        // missing-endpoint error.
        val tempSettings = settings ?: NON_NULL_DUMMY_URI
        initShadowfaxNotificationModule(shadowfaxNotificationManager, tempSettings)
    }



    /*PRIVATE UTIL METHODS */
    private fun checkAndUpdateEndpoint(settings: NotificationModuleSettings) {
        // Asks the manager which endpoint string to use and, only when the answer differs,
        // replaces the endpoint on the given settings object itself; a null endpoint is left
        // alone.
        val endpoint = settings.endpoint?.toString()
        if (endpoint != null) {
            val msg_endpoint = mShadowfaxNotificationManager.getRivendellEndpoint(endpoint)
            if (msg_endpoint != endpoint) {
                settings.endpoint = Uri.parse(msg_endpoint)
            }
        }
    }

    /**
     * After validation, type 2 maps to the first URI and every other type to the second, so the
     * result always carries a non-null endpoint.
     */
    private fun getSettingsByType(endpointType: Int): NotificationModuleSettings {
        val uri: Uri
        ShadowfaxEnvironment.validateEndpointType(endpointType)
        // endpoint type 2 selects the staging endpoint
        uri = if(endpointType == 2) {
            Uri.parse("https://dev-int-api.push.example")
        } else {
            Uri.parse("https://api.push.example")
        }
        return NotificationModuleSettings(uri)
    }


    private fun hasEndpoint(): Boolean {
        // True only for a non-sentinel, non-null endpoint; because isDebugMode returns false, a
        // missing endpoint yields false rather than the exception.
        if (NON_NULL_DUMMY_URI !== mSettings && mSettings.endpoint != null) {
            return true
        } else {
            if (internalIsDebugMode())
                throw IllegalArgumentException(ShadowfaxNotificationModule.errMsg_EndpointNotSet)
        }
        return false
    }

    private fun initShadowfaxNotificationModule(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        settings: NotificationModuleSettings
    ) {
        mShadowfaxNotificationManager = shadowfaxNotificationManager
        // Remapping runs before the assignment, so the stored settings already hold the manager's
        // chosen endpoint.
        checkAndUpdateEndpoint(settings)
        mSettings = settings
    }

    // FOR TESTING
    fun isDebugMode(): Boolean {
        return false
    }

    /**
     * Being open, an override here also applies to internalSetPushToken, which calls this method.
     */
    open fun setPushToken(pushToken : String) {
        mShadowfaxNotificationManager.setPushToken(pushToken)
    }


    @VisibleForTesting
    fun cancelOldActiveNotification(): StatusBarNotification? {
        return mShadowfaxNotificationManager.cancelOldActiveNotification()
    }
    // FOR TESTING END

    fun getModuleEndpoint(): Uri? {
        // Same test as hasEndpoint, but returns the endpoint, or null when only the sentinel or a
        // null endpoint is stored.
        if (NON_NULL_DUMMY_URI !== mSettings && mSettings.endpoint != null) {
            return mSettings.endpoint
        } else {
            if (internalIsDebugMode())
                throw IllegalArgumentException(ShadowfaxNotificationModule.errMsg_EndpointNotSet)
            return null
        }
    }

    /**
     * This method initiates the registration with the Shadowfax notification API.
     *
     * @param request
     * @param callback
     */
    fun register(request: RegisterRequest, callback: IRequestCallback) {
        // Without an endpoint, the request never reaches the manager and the callback receives
        // code 5 before this method returns.
        if (hasEndpoint()) {
            mShadowfaxNotificationManager.internalRegister(mSettings.endpoint, request, false, callback)
        } else
            callback.onError(5, ShadowfaxNotificationModule.errMsg_EndpointNotSet)
    }

    /**
     * This method requests a map of all of the active device associations
     * to topics registered by the application.
     *
     * @param callback
     */
    fun getAssociations(callback: IRequestCallback.GetAssociationCallback) {
        if (hasEndpoint())
            // No request object is sent here; the manager receives null in its place.
            mShadowfaxNotificationManager.getAssociations(mSettings.endpoint, null, callback)
        else
            callback.onError(5, ShadowfaxNotificationModule.errMsg_EndpointNotSet)
    }

    /**
     * This method requests a list of subscriptions registered for a device.
     *
     * @param getSubscriptionRequest
     *              or null
     * @param callback
     */
    fun getSubscriptions(
        getSubscriptionRequest: GetSubscriptionRequest?,
        callback: IRequestCallback.IGetSubscriptionCallback) {
        if (hasEndpoint())
            mShadowfaxNotificationManager.getSubscriptions(mSettings.endpoint, getSubscriptionRequest, callback)
        else
            callback.onError(5, ShadowfaxNotificationModule.errMsg_EndpointNotSet)
    }

    /**
     * Removal later goes by this same tag through unRegisterTokenChangeListener.
     */
    fun registerTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener) {
        mShadowfaxNotificationManager.internalAddTokenChangeListener(tag, tokenChangeListener)
    }

    fun unRegisterTokenChangeListener(tag: String) {
        mShadowfaxNotificationManager.internalRemoveTokenChangeListener(tag)
    }

    /** The device's push token, as [getPushToken] gives it. */
    val pushToken: String? @JvmName("pushTokenValue") get() = getPushToken()

    /**
     * Reads the token from the manager on each call; the pushToken property forwards here, and its
     * JVM getter is renamed so it does not clash with this method.
     */
    fun getPushToken(): String? {
        return mShadowfaxNotificationManager.getPushToken()
    }

    @VisibleForTesting
    internal fun internalSetPushToken(pushToken : String) {
        setPushToken(pushToken)
    }

    @VisibleForTesting
    internal fun internalIsDebugMode(): Boolean {
        return isDebugMode()
    }

    @VisibleForTesting
    internal fun internalCancelOldActiveNotification(): StatusBarNotification? {
        return cancelOldActiveNotification()
    }


    fun associate(request: AssociateRequest, callback: IRequestCallback) {
        if (hasEndpoint())
            mShadowfaxNotificationManager.internalAssociate(mSettings.endpoint, request, callback)
        else
            callback.onError(5, ShadowfaxNotificationModule.errMsg_EndpointNotSet)
    }

    fun manageSubscriptions(request: SubscribeRequest, callback: IRequestCallback) {
        if (hasEndpoint())
            mShadowfaxNotificationManager.manageSubscription(mSettings.endpoint, request, callback)
        else
            callback.onError(5, ShadowfaxNotificationModule.errMsg_EndpointNotSet)
    }

    /** The app user's sign-in state, as the sign-in SDK last told it (its PhoenixNotificationState). */
    @JvmField
    var phoenixState: Any? = null

    /**
     * Accepts only non-null states, though the field starts as null.
     */
    fun setPhoenixState(state: Any) {
        phoenixState = state
    }
}
