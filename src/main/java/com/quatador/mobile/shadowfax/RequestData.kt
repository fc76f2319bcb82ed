/*
 * Holds the request bodies the SDK sends. Registration and PushInfo are plain mutable holders
 * whose @SerializedName keys let Gson write them as JSON. Subscription and GetSubscriptions
 * instead build org.json bodies by hand and return them as strings. The association helpers in
 * Subscription's companion build the nested association object that callers put into
 * associationJson before calling toJson. The outer class has a private constructor and only groups
 * these types.
 */
package com.quatador.mobile.shadowfax

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

internal class RequestData private constructor() {
    /**
     * Every field is nullable and starts as null, so a registration can be filled in piece by
     * piece; how the null fields come out depends on how the Gson instance that serializes it is
     * set up.
     */
    class Registration {
        @SerializedName("pushInfo")
        @JvmField
        var pushInfo: PushInfo? = null
        @SerializedName("app")
        @JvmField
        var app: DeviceIdentifiers.AppInfo? = null
        @SerializedName("os")
        @JvmField
        var os: DeviceIdentifiers.OsInfo? = null
        @SerializedName("deviceInfo")
        @JvmField
        var deviceInfo: DeviceIdentifiers.DeviceInfo? = null
        @SerializedName("deviceIds")
        @JvmField
        var deviceIds: DeviceIdentifiers.DeviceIds? = null
    }

    /**
     * Both enabled flags default to false, so a PushInfo whose flags were never set reports
     * notifications as disabled.
     */
    class PushInfo {
        @SerializedName("appNotificationEnabled")
        @JvmField
        var appNotificationEnabled = false

        @SerializedName("osNotificationEnabled")
        @JvmField
        var osNotificationEnabled = false

        @SerializedName("pushService")
        @JvmField
        var pushService: String? = null

        @SerializedName("pushToken")
        @JvmField
        var pushToken: String? = null
    }

    class Subscription {
        @JvmField
        var associationJson: JSONObject? = null
        @JvmField
        var subscribeTags: JSONArray? = null
        @JvmField
        var unsubscribeTags: JSONArray? = null
        /**
         * Each of the three parts is added only when it is non-null and has at least one entry, so
         * an empty tag array is left out instead of sent; when nothing is set the result is the
         * string {}.
         */
        fun toJson(): String {
            val data = JSONObject()
            if (associationJson != null && associationJson!!.length() > 0) {
                ShadowfaxUtil.addKeyToJson(data, KEY_ASSOCIATION, associationJson)
            }
            if (subscribeTags != null && subscribeTags!!.length() > 0) {
                ShadowfaxUtil.addKeyToJson(data, KEY_SUBSCRIBE, subscribeTags)
            }
            if (unsubscribeTags != null && unsubscribeTags!!.length() > 0) {
                ShadowfaxUtil.addKeyToJson(data, KEY_UNSUBSCRIBE, unsubscribeTags)
            }
            return data.toString()
        }

        companion object {
            const val KEY_SUBSCRIBE = "subscribe"
            const val KEY_UNSUBSCRIBE = "unsubscribe"
            const val KEY_ASSOCIATION = "association"
            const val KEY_ASSOCIATION_USE_GUID_AS_VALUE = "useGuidAsValue"
            const val KEY_ASSOCIATION_KEY_TYPE = "type"
            const val KEY_ASSOCIATION_KEY_VALUE = "value"

            /**
             * Passes only useGuidAsValue set to true to addKeyToJson and adds no type or value
             * keys.
             */
            fun createAccessTokenAndCookieAssocationBody(): JSONObject {
                val json = JSONObject()
                ShadowfaxUtil.addKeyToJson(
                    json,
                    KEY_ASSOCIATION_USE_GUID_AS_VALUE,
                    java.lang.Boolean.valueOf(true)
                )
                return json
            }

            /**
             * Same as createRawAssociation with useGuidAsValue fixed to false. For example, type
             * "email" passes useGuidAsValue=false, then type, then value to addKeyToJson in that
             * order, with a null type or value handed on as it is.
             */
            fun createKeyValueAssocation(type: String?, value: String?): JSONObject {
                val json = JSONObject()
                ShadowfaxUtil.addKeyToJson(
                    json,
                    KEY_ASSOCIATION_USE_GUID_AS_VALUE,
                    java.lang.Boolean.valueOf(false)
                )
                ShadowfaxUtil.addKeyToJson(json, KEY_ASSOCIATION_KEY_TYPE, type)
                ShadowfaxUtil.addKeyToJson(json, KEY_ASSOCIATION_KEY_VALUE, value)
                return json
            }

            /**
             * General form of the two factories above: the caller chooses the flag, and type and
             * value are passed on as given, null included.
             */
            fun createRawAssociation(
                useGuidAsValue: Boolean,
                type: String?,
                value: String?
            ): JSONObject {
                val json = JSONObject()
                ShadowfaxUtil.addKeyToJson(
                    json,
                    KEY_ASSOCIATION_USE_GUID_AS_VALUE,
                    java.lang.Boolean.valueOf(useGuidAsValue)
                )
                ShadowfaxUtil.addKeyToJson(json, KEY_ASSOCIATION_KEY_TYPE, type)
                ShadowfaxUtil.addKeyToJson(json, KEY_ASSOCIATION_KEY_VALUE, value)
                return json
            }
        }
    }

    class GetSubscriptions {
        var associationJson: JSONObject? = null
        /**
         * Unlike Subscription.toJson, this hands the association to addKeyToJson without any null
         * or empty check.
         */
        fun toJson(): String {
            val data = JSONObject()
            ShadowfaxUtil.addKeyToJson(data, KEY_ASSOCIATION, associationJson)
            return data.toString()
        }

        companion object {
            const val KEY_ASSOCIATION = "association"
        }
    }

    /**
     * Mutable holder for one association operation; attributes is a Gson JsonObject, unlike the
     * org.json objects that the builders above produce.
     */
    data class Association(
        var operation: String = "",
        var useGuidAsValue: Boolean = false,
        var type: String? = null,
        var value: String? = null,
        var attributes: JsonObject? = null
    )
}
