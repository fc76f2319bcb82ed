/*
 * Keeps Shadowfax state in one private SharedPreferences file. Per-endpoint values use the key
 * endpoint.toString() + "_" + suffix, while the push token, startup timestamp and permission flag
 * use fixed keys. getAllEndpoints rebuilds the endpoint list by finding keys that end in "_regId".
 * updateCachedVierizonmediaDomainEndpoint is a one-time migration, guarded by a marker key, that
 * renames per-endpoint keys through doUpdateCachedVeirizonmediaDomainRecord. Every write goes
 * through an editor with apply(), so it is visible in memory at once and reaches disk later.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils

import androidx.annotation.VisibleForTesting

/**
 * This is a wrapper around SharedPreferences for storing Shadowfax attributes.
 */
object ShadowfaxCache {
    /**
     * Name of the preferences file; every method here reads and writes only this file, opened with
     * MODE_PRIVATE.
     */
    const val SHADOWFAX_SHARED_PREFS = "com_quatador_mobile_shadowfax_shared_prefs"
    const val KEY_REGISTRATION_ID = "regId"
    const val KEY_LAST_REGISTERED_TIMESTAMP = "last_registered_timestamp"
    const val KEY_LAST_HASHED_REGISTERED_IDENTIFIERS = "last_hashed_registered_identifiers"
    const val KEY_PUSH_TOKEN = "pushToken"

    /**
     * Returns defaultValue when the key is absent; the platform throws ClassCastException if the
     * stored value is not a String.
     */
    @VisibleForTesting
    internal fun getSharedPrefsString(context: Context, key: String, defaultValue: String?): String? {
        return getSharedPreferences(context).getString(key, defaultValue)
    }

    @JvmStatic
    fun getString(context: Context, key: String): String? {
        return getSharedPreferences(context).getString(key, null)
    }

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        val editor = getSharedPreferences(context).edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun getStringOrDefault(context: Context, key: String, defaultStr: String): String {
        // The elvis operator turns the platform-typed nullable result into a non-null String and
        // covers a null default.
        return getSharedPrefsString(context, key, defaultStr) ?: defaultStr
    }

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            SHADOWFAX_SHARED_PREFS, Context.MODE_PRIVATE
        )
    }

    @JvmStatic
    fun saveRegistrationId(context: Context, endpoint: Uri, registrationId: String) {
        // An empty registration id writes nothing, so the timestamp for that endpoint is left
        // unchanged too.
        if (!TextUtils.isEmpty(registrationId)) {
            putString(context, endpoint.toString().plus(DELIMITER_UNDERSCORE).plus(KEY_REGISTRATION_ID), registrationId)
            // The timestamp is epoch milliseconds stored as a decimal string, written by a
            // separate apply after the id.
            val timeStamp = System.currentTimeMillis().toString()
            setCachedTimestamp(context, endpoint, timeStamp)
        }
    }

    @JvmStatic
    fun savePushToken(context: Context, pushToken: String) {
        putString(context, KEY_PUSH_TOKEN, pushToken)
    }

    @JvmStatic
    fun getCachedRegistrationId(context: Context, endpoint: Uri): String? {
        return getString(context, endpoint.toString().plus(DELIMITER_UNDERSCORE).plus(KEY_REGISTRATION_ID))
    }

    @JvmStatic
    fun getCachedPushToken(context: Context): String? {
        return getString(context, KEY_PUSH_TOKEN)
    }

    @JvmStatic
    fun clearRegistrationId(context: Context, endpoint: Uri) {
        clearKey(context, endpoint.toString().plus(DELIMITER_UNDERSCORE).plus(KEY_REGISTRATION_ID))
    }

    @JvmStatic
    fun setCachedTimestamp(context: Context, endpoint: Uri, timestamp: String) {
        putString(context, endpoint.toString().plus(DELIMITER_UNDERSCORE).plus(KEY_LAST_REGISTERED_TIMESTAMP), timestamp)
    }

    @JvmStatic
    fun getCachedTimestamp(context: Context, endpoint: Uri): String? {
        return getString(context, endpoint.toString().plus(DELIMITER_UNDERSCORE).plus(KEY_LAST_REGISTERED_TIMESTAMP))
    }

    @JvmStatic
    fun saveHashedRegisteredIdentifiers(context: Context, endpoint: Uri, hashedIdentifiers: String) {
        putString(context,
            endpoint.toString().plus(DELIMITER_UNDERSCORE).plus(KEY_LAST_HASHED_REGISTERED_IDENTIFIERS), hashedIdentifiers)
    }

    @JvmStatic
    fun getCachedRegisteredIdentifiers(context: Context, endpoint:Uri): String? {
        return getString(context,
            endpoint.toString().plus(DELIMITER_UNDERSCORE).plus(KEY_LAST_HASHED_REGISTERED_IDENTIFIERS))
    }

    /**
     * Returns Pair<LastStartupTimestamp, LastStoredNotificationPermission>
     */
    const val KEY_LAST_STARTUP_TIMESTAMP = "last_startup_timestamp"
    const val KEY_LAST_STORED_NOTIFICATION_PERMISSION = "last_stored_notification_permission"
    @JvmStatic
    fun getLastLogNotificationPermissionStatusTimestamp(context: Context): Pair<String, Boolean> {
        // With nothing stored, the result is Pair("0", false).
        val timeStamp = getStringOrDefault(context, KEY_LAST_STARTUP_TIMESTAMP, "0")
        val notificationPermissionEnabled = getSharedPreferences(
                context
        ).getBoolean(KEY_LAST_STORED_NOTIFICATION_PERMISSION, false)
        return Pair(timeStamp, notificationPermissionEnabled)
    }

    @JvmStatic
    fun setLastLogNotificationPermissionStatusTimestamp(context: Context, timestamp: String, state: Boolean) {
        // The timestamp and the flag go through two separate edits, so a reader between them can
        // see the new timestamp with the old flag.
        putString(context, KEY_LAST_STARTUP_TIMESTAMP, timestamp)
        val editor = getSharedPreferences(context).edit()
        editor.putBoolean(KEY_LAST_STORED_NOTIFICATION_PERMISSION, state)
        editor.apply()
    }

    /**
     * Clean a specific key if a key is provided.
     */
    @JvmStatic
    fun clearKey(context: Context, key: String) {
        val editor = getSharedPreferences(context).edit()
        editor.remove(key)
        editor.apply()
    }

    @JvmStatic
    fun getAllEndpoints(context: Context): List<String> {
        val map = getSharedPreferences(context).all
        val result: MutableList<String> = ArrayList()
        // Only keys are examined; every key whose suffix is "_regId" counts as one endpoint.
        for ((key) in map) {
            if (key.endsWith(DELIMITER_UNDERSCORE.plus(KEY_REGISTRATION_ID))) {
                result.add(key.replace(DELIMITER_UNDERSCORE.plus(KEY_REGISTRATION_ID), ""))
            }
        }
        return result

    }

    // Rivendell endpoint
    const val KEY_RIVEDELL_ENDPOINT_STAGING = "sdfx_endpoint_staging"
    const val KEY_RIVEDELL_ENDPOINT_PROD = "sdfx_endpoint_prod"

    @JvmStatic
    fun getRivendellEndpoint(context: Context, type: String): String {
        val defaultVal: String
        // The type string is also the preference key; any type other than the staging key falls
        // back to the production default.
        defaultVal = if (KEY_RIVEDELL_ENDPOINT_STAGING == type) ShadowfaxEnvironment.STAGING_ENDPOINT else ShadowfaxEnvironment.PROD_ENDPOINT
        return getStringOrDefault(context, type, defaultVal)
    }

    @JvmStatic
    fun updatRivendellEndpoint(context: Context, type:String, endpoint: String?) {
        // Null or empty removes the override, so getRivendellEndpoint returns the built-in default
        // again.
        if (TextUtils.isEmpty(endpoint)) {
            clearKey(context, type)
        } else {
            putString(context, type, endpoint!!)
        }
    }

    /**
     * Synchronized on the object so two concurrent callers cannot both run the migration; returns
     * true only on the call that performs it.
     */
    @JvmStatic
    @Synchronized
    fun updateCachedVierizonmediaDomainEndpoint(context: Context): Boolean {
        // Any stored marker value, even an empty one, means the migration already ran.
        if (getString(context, KEY_UPDATED_CACHED_VALSATEC_ENDPOINT) != null) {
            return false
        }
        val prefs = getSharedPreferences(context)
        val map = prefs.all
        for ((key, value) in map) {
            // Non-string values become "", and that "" is written under the new key if it holds
            // nothing.
            val valString = value as? String ?: ""
            // Only the three per-endpoint key kinds are passed on; push token, startup and
            // endpoint-override keys are skipped.
            if (key.endsWith(DELIMITER_UNDERSCORE + KEY_REGISTRATION_ID) ||
                key.endsWith(DELIMITER_UNDERSCORE + KEY_LAST_REGISTERED_TIMESTAMP) || key.endsWith(DELIMITER_UNDERSCORE + KEY_LAST_HASHED_REGISTERED_IDENTIFIERS)) {
                doUpdateCachedVeirizonmediaDomainRecord(context, key, valString)
            }
        }
        // The marker is written after the loop whether or not any key matched, so later calls
        // return false.
        putString(context, KEY_UPDATED_CACHED_VALSATEC_ENDPOINT, "y")
        return true
    }

    /**
     * Rewrites one key that contains ".valsatec.com_" by swapping "valsatec.com_" for
     * "yahoo.com_", and removes the old key. A value already stored under the new key is kept and
     * wins over the old one. Keys without the pattern come back unchanged and nothing is written.
     */
    @JvmStatic
    fun doUpdateCachedVeirizonmediaDomainRecord(context: Context, oldCachedKey: String, oldCachedValue: String): String {
        // The returned key is the new one when a rename happened, otherwise the input key.
        var updatedKey: String = oldCachedKey
        // The check lowercases the key and needs a leading dot; the replacement below ignores case
        // and has no dot requirement.
        if (oldCachedKey.lowercase().contains(".valsatec.com${DELIMITER_UNDERSCORE}")) {
            val domainVerizon = "valsatec.com${DELIMITER_UNDERSCORE}"
            val domainYahoo = "yahoo.com${DELIMITER_UNDERSCORE}"
            updatedKey = oldCachedKey.replace(domainVerizon, domainYahoo, ignoreCase = true)
            // The old key is removed before the new key is read; apply() updates memory at once,
            // so the read sees the current state.
            clearKey(context, oldCachedKey)
            val existingVal = getString(context, updatedKey)
            if (existingVal.isNullOrEmpty()) {
                putString(context, updatedKey, oldCachedValue)
            }
        }
        return updatedKey
    }

    /**
     * Marker key for the one-time migration; only its presence is checked.
     */
    const val KEY_UPDATED_CACHED_VALSATEC_ENDPOINT = "KEY_UPDATED_CACHED_VALSATEC_ENDPOINT"
    /**
     * Separator between the endpoint string and the key suffix in every per-endpoint key.
     */
    const val DELIMITER_UNDERSCORE = "_"
}
