/*
 * Turns the "rmeta" notification metadata into a holder of nine strings whose properties cannot be
 * reassigned once built. There are two ways in. Raw JSON text from an Intent extra or a
 * RemoteMessage data entry is parsed into an org.json JSONObject and read with optString. A Gson
 * JsonObject goes through RivendellMetaDataBuilder: its map starts with every key set to FALLBACK,
 * each setter copies one key, and build() hands the map to the private constructor. Either way a
 * missing key becomes FALLBACK rather than null, and unparseable text gives a null result instead
 * of an exception.
 */
package com.quatador.mobile.shadowfax

import android.content.Intent
import com.google.gson.JsonObject
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import org.json.JSONObject

class ShadowfaxMetaData {
    companion object {
        // Meta data field key names in json.
        internal const val RID = "rid"
        internal const val NID = "nid"
        internal const val PTIME = "pTime"
        internal const val MPRODUCER = "mProducer"
        internal const val LOGSTRING = "logString"
        internal const val MTYPE = "mType"
        internal const val MTOPIC = "mTopic"
        internal const val MLS = "mLS"
        internal const val CUSTOMFIELDS = "customFields"

        internal const val FALLBACK = ""

        /**
         * Each setter fills a different key, so the chain order does not matter; any setter left
         * out leaves that field at FALLBACK.
         */
        @JvmStatic
        fun from(rmeta: JsonObject): ShadowfaxMetaData {
            return RivendellMetaDataBuilder()
                .setRid(rmeta)
                .setNid(rmeta)
                .setPTime(rmeta)
                .setMProducer(rmeta)
                .setLogString(rmeta)
                .setMType(rmeta)
                .setMTopic(rmeta)
                .setMLS(rmeta)
                .seCustomFields(rmeta)
                .build()
        }

        /**
         * Parse failures are not rethrown: the message is wrapped in a RuntimeException, logged as
         * a handled crash through YCrashManager, and the caller receives null.
         */
        @JvmStatic
        fun getShadowfaxMetaDataJson(json: String): JSONObject? {
            return try {
                JSONObject(json)
            } catch (rmetaE: Exception) {
                YCrashManager.logHandledException(RuntimeException("ShadowfaxMetaData: ${rmetaE.message}"))
                null
            }
        }

        @JvmStatic
        fun from(rmeta: JSONObject) = ShadowfaxMetaData(rmeta)

        /**
         * Returns null when the intent is null, has no "rmeta" string extra, or that extra is not
         * valid JSON, so callers must handle a null result.
         */
        @JvmStatic
        fun from(intent: Intent?): ShadowfaxMetaData? {
            return intent?.run {
                getStringExtra("rmeta")?.let { getShadowfaxMetaDataJson(it) }?.run {
                    ShadowfaxMetaData(this)
                }
            }
        }

        /**
         * Follows the same null rules as the Intent overload, but reads "rmeta" from the message's
         * data map instead of an extra.
         */
        @JvmStatic
        fun from(remoteMessage: RemoteMessage?): ShadowfaxMetaData? {
            return remoteMessage?.run {
                data.get("rmeta")?.let { getShadowfaxMetaDataJson(it) }?.run {
                    ShadowfaxMetaData(this)
                }
            }
        }
    }

    /**
     * Reads each field through getData, which never returns null, so every property is non-null
     * even for keys the setters never touched.
     */
    private constructor(builder: RivendellMetaDataBuilder) {
        this.rid = builder.getData(RID)
        this.nid = builder.getData(NID)
        this.pTime = builder.getData(PTIME)
        this.mProducer = builder.getData(MPRODUCER)
        this.logString = builder.getData(LOGSTRING)
        this.mType = builder.getData(MTYPE)
        this.mTopic = builder.getData(MTOPIC)
        this.mMabLog = builder.getData(MLS)
        this.customFields = builder.getData(CUSTOMFIELDS)
    }

    /**
     * optString with FALLBACK turns an absent key into FALLBACK, so metadata from JSON text needs
     * no builder.
     */
    private constructor(rmeta: JSONObject) {
        this.rid = rmeta.optString(RID, FALLBACK)
        this.nid = rmeta.optString(NID, FALLBACK)
        this.pTime = rmeta.optString(PTIME, FALLBACK)
        this.mProducer = rmeta.optString(MPRODUCER, FALLBACK)
        this.logString = rmeta.optString(LOGSTRING, FALLBACK)
        this.mType = rmeta.optString(MTYPE, FALLBACK)
        this.mTopic = rmeta.optString(MTOPIC, FALLBACK)
        this.mMabLog = rmeta.optString(MLS, FALLBACK)
        this.customFields = rmeta.optString(CUSTOMFIELDS, FALLBACK)
    }

    @JvmField
    val rid: String
    @JvmField
    val nid: String
    @JvmField
    val pTime: String
    @JvmField
    val mProducer: String
    @JvmField
    val logString: String
    @JvmField
    val mType: String
    @JvmField
    val mTopic: String
    @JvmField
    val mMabLog: String
    @JvmField
    val customFields: String

    /**
     * Same value as customFields under a singular name, visible only inside the module.
     */
    internal val customField: String
        get() = customFields

    /**
     * Pre-filling all nine keys in init is what lets a failed or skipped putInMap still leave a
     * usable FALLBACK value for that field.
     */
    class RivendellMetaDataBuilder() {
        @JvmField
        var metaMap: MutableMap<String, String> = HashMap()
        init {
            metaMap[RID] = FALLBACK
            metaMap[NID] = FALLBACK
            metaMap[PTIME] = FALLBACK
            metaMap[MPRODUCER] = FALLBACK
            metaMap[LOGSTRING] = FALLBACK
            metaMap[MTYPE] = FALLBACK
            metaMap[MTOPIC] = FALLBACK
            metaMap[MLS] = FALLBACK
            metaMap[CUSTOMFIELDS] = FALLBACK
        }

        fun build(): ShadowfaxMetaData {
            return ShadowfaxMetaData(this)
        }

        /**
         * The elvis fallback only matters for keys outside the nine filled in init.
         */
        fun getData(key: String): String {
            return metaMap[key] ?: FALLBACK
        }

        /**
         * Errors are caught per key and logged, so a bad value in one field does not stop the rest
         * of the chain. Because the exception occurs before the map write, that key keeps its
         * earlier value, FALLBACK if nothing set it before.
         */
        internal fun putInMap(rmeta: JsonObject, key: String) {
            try {
                var value: String = ""
                // customFields is kept only when its value is itself a JsonObject, and it is stored as
                // that object's toString(). Any other type leaves "".
                if(CUSTOMFIELDS == key) {
                    val mapValue = rmeta.get(key)
                    if(null != mapValue && mapValue is JsonObject) {
                        value = mapValue.toString()
                    }
                } else {
                    // asString returns a primitive's text, for example 42 becomes "42" and true
                    // becomes "true". A key holding JSON null, an array or an object throws here
                    // and is handled by the catch below.
                    if(rmeta.has(key)) {
                        value = rmeta.get(key)!!.asString
                    }
                }
                metaMap[key] = value
            } catch (t: Throwable) {
                println("+++ !!! exp in putInMap(" + key + "), " + t)
                YCrashManager.logHandledException(RuntimeException(t))
            }
        }

        fun setRid(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, RID)
            return this
        }
        fun setNid(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, NID)
            return this
        }
        fun setPTime(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, PTIME)
            return this
        }
        fun setMProducer(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, MPRODUCER)
            return this
        }

        fun setLogString(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, LOGSTRING)
            return this
        }
        fun setMType(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, MTYPE)
            return this
        }
        fun setMTopic(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, MTOPIC)
            return this
        }
        fun setMLS(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, MLS)
            return this
        }

        fun seCustomFields(rmeta: JsonObject): RivendellMetaDataBuilder {
            putInMap(rmeta, CUSTOMFIELDS)
            return this
        }
    }
}
