package com.valsatec.mobile.growth.verizonmediagrowth.config

import org.json.JSONArray
import org.json.JSONObject

/**
 * Binds one namespace so the single-key getters need no namespace argument; a null store makes
 * every getter fall back to its default or null.
 */
class NameSpaceConfig(
    val nameSpace: String,
    val nameSpaceStore: NameSpaceStore?

) {

    fun getBoolean(strKey: String, defaultValue: Boolean): Boolean {
        return getBoolean(nameSpace, strKey, defaultValue)
    }

    fun getDouble(strKey: String, defaultValue: Double): Double {
        return getDouble(nameSpace, strKey, defaultValue)
    }

    fun getFeatures(): Map<String, Any>? {
        return getFeatures(nameSpace)
    }

    fun getInt(strKey: String, defaultValue: Int): Int {
        return getInt(nameSpace, strKey, defaultValue)
    }

    fun getJSONArray(strKey: String): JSONArray? {
        return getJSONArray(nameSpace, strKey)
    }

    fun getJSONObject(strKey: String): JSONObject? {
        return getJSONObject(nameSpace, strKey)
    }

    /**
     * Always returns an empty string, whatever the namespace or store holds.
     */
    fun getNameSpaceObject(): String {
        return ""
    }

    fun getLong(strKey: String, defaultValue: Long): Long {
        return getLong(nameSpace, strKey, defaultValue)
    }

    fun getString(strKey: String, defaultValue: String): String {
        return getString(nameSpace, strKey, defaultValue)
    }

    /**
     *
     * Gets a boolean value from namespaces using boolean semantics, Androids standard definitions of `true` and `false`:
     * https://developer.android.com/reference/java/lang/Boolean#parseBoolean(java.lang.String)
     *
     * @param nameSpace The nameSpace to get the value from
     * @param strKey The key to get the value for
     * @param defaultValue The value to return if the whole nameSpace set or the key does not exist
     *
     * @return The value for the given nameSpace and key or the default if the missing.
     */
    fun getBoolean(nameSpace: String, strKey: String, defaultValue: Boolean): Boolean {
        // The default is used when the store is null or the key or namespace is missing; a present
        // value that is not "true" (case-insensitive) gives false, not the default.
        return nameSpaceStore?.getBoolean(nameSpace, strKey) ?: defaultValue
    }

    /**
     *
     * Gets the double value from the given nameSpace and key.
     *
     * @param nameSpace The nameSpace to get the value from
     * @param strKey The key to get the value for
     * @param defaultValue The value to return if the whole nameSpace set or the key does not exist or cannot be parsed
     *
     * @return The value for the given nameSpace and key or the default if the missing.
     */
    fun getDouble(nameSpace: String, strKey: String, defaultValue: Double): Double {
        // A value that fails to parse also yields the default, since the store returns null for
        // it.
        return nameSpaceStore?.getDouble(nameSpace, strKey) ?: defaultValue
    }

    /**
     *
     * Gets the features of the requested `nameSpace` or null if not found
     *
     * @param nameSpace The nameSpace to get the value from
     *
     * @return The features for the given nameSpace
     *
     */
    fun getFeatures(nameSpace: String): Map<String, Any>? {
        // Null when the store is null or the namespace is absent; there is no default here.
        return nameSpaceStore?.getFeatures(nameSpace)
    }

    /**
     *
     *  Gets the int value from the given nameSpace and key.
     *
     * @param nameSpace The nameSpace to get the value from
     * @param strKey The key to get the value for
     * @param defaultValue The value to return if the whole nameSpace set or the key does not exist or cannot be parsed
     *
     * @return The value for the given nameSpace and key or the default if the missing.
     */
    fun getInt(nameSpace: String, strKey: String, defaultValue: Int): Int {
        return nameSpaceStore?.getInt(nameSpace, strKey) ?: defaultValue
    }

    /**
     *
     * Gets a JSONArray value from the nameSpaces for the given nameSpace and key, if one exists
     *
     * @param nameSpace The nameSpace to get the value from
     * @param strKey The key to get the value for
     *
     * @return The value for the given nameSpace and key, or null if missing
     *
     */
    fun getJSONArray(nameSpace: String, strKey: String): JSONArray? {
        // No default: null if missing; the store's cast throws if the stored value is not a
        // JSONArray.
        return nameSpaceStore?.getJSONArray(nameSpace, strKey)
    }

    /**
     *
     * Gets a JSONObject value from the nameSpaces for the given nameSpace and key, if one exists
     *
     * @param nameSpace The nameSpace to get the value from
     * @param strKey The key to get the value for
     *
     * @return The value for the given nameSpace and key, or null if missing
     *
     */
    fun getJSONObject(nameSpace: String, strKey: String): JSONObject? {
        // No default: null if missing; the store's cast throws if the stored value is not a
        // JSONObject.
        return nameSpaceStore?.getJSONObject(nameSpace, strKey)
    }

    /**
     *
     * Gets the long value from the given nameSpace and key.
     *
     * @param nameSpace The nameSpace to get the value from
     * @param strKey The key to get the value for
     * @param defaultValue The value to return if the whole nameSpace set or the key does not exist or cannot be parsed
     *
     * @return The value for the given nameSpace and key or the default if missing.
     */
    fun getLong(nameSpace: String, strKey: String, defaultValue: Long): Long {
        // A value such as "1.5" does not parse as a Long, so it yields the default.
        return nameSpaceStore?.getLong(nameSpace, strKey) ?: defaultValue
    }

    /**
     *
     * Gets the string value from the given nameSpace and key.
     *
     * @param nameSpace The nameSpace to get the value from
     * @param strKey The key to get the value for
     * @param defaultValue The value to return if the whole nameSpace set or the key does not exist
     *
     * @return The value for the given nameSpace and key or the default if missing.
     */
    fun getString(nameSpace: String, strKey: String, defaultValue: String): String {
        // Any present value, of any type, is returned in its toString() form; only a missing one
        // gives the default.
        return nameSpaceStore?.getValue(nameSpace, strKey) ?: defaultValue
    }


}
