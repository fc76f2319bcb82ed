package com.valsatec.mobile.growth.verizonmediagrowth.config

import com.valsatec.mobile.growth.verizonmediagrowth.model.NameSpace
import org.json.JSONArray
import org.json.JSONObject

/**
 * nameSpaces may be null, in which case every lookup returns null. The single-key getters read the
 * namespace passed to the constructor.
 */
class NameSpaceStore(val nameSpace: String, val nameSpaces: Map<String, NameSpace>?) {

    /**
     * Gets a Boolean value from the current nameSpace using Boolean semantics, Androids standard definitions of `true` and `false`: https://developer.android.com/reference/java/lang/Boolean#parseBoolean(java.lang.String).
     */
    fun getBoolean(key: String): Boolean? {
        return getBoolean(nameSpace, key)
    }

    /**
     * Gets a Double value from the current nameSpace.
     */
    fun getDouble(key: String): Double? {
        return getDouble(nameSpace, key)
    }

    /**
     * Gets the features for the current nameSpace.
     */
    fun getFeatures(): Map<String, Any>? {
        return getFeatures(nameSpace)
    }

    /**
     * Gets a Float value from the current nameSpace.
     */
    fun getFloat(key: String): Float? {
        return getFloat(nameSpace, key)
    }

    /**
     * Gets an Int value from the current nameSpace.
     */
    fun getInt(key: String): Int? {
        return getInt(nameSpace, key)
    }

    /**
     * Gets a JsonArray value from the current nameSpace.
     */
    fun getJSONArray(key: String): JSONArray? {
        return getJSONArray(nameSpace, key)
    }

    /**
     * Gets a JsonObject value from the current nameSpace.
     */
    fun getJSONObject(key: String): JSONObject? {
        return getJSONObject(nameSpace, key)
    }

    /**
     * Gets a Long value from the current nameSpace.
     */
    fun getLong(key: String): Long? {
        return getLong(nameSpace, key)
    }

    /**
     * Gets the String form of a value from the current nameSpace.
     */
    fun getValue(key: String): String? {
        return getValue(nameSpace, key)
    }

    fun getBoolean(nameSpace: String, key: String): Boolean? {
        // Every feature value is turned into a string first, so a stored Boolean and the string
        // "true" read the same; anything other than "true" (case-insensitive) reads as false,
        // never null.
        return nameSpaces?.get(nameSpace)?.getFeature(key)?.toString()?.toBoolean()
    }

    fun getDouble(nameSpace: String, key: String): Double? {
        // Parse failures become null rather than throwing, e.g. "abc" gives null while "2" gives
        // 2.0.
        return nameSpaces?.get(nameSpace)?.getFeature(key)?.toString()?.toDoubleOrNull()
    }

    fun getFeatures(nameSpace: String): Map<String, Any>? {
        return nameSpaces?.get(nameSpace)?.features
    }

    fun getFloat(nameSpace: String, key: String): Float? {
        return nameSpaces?.get(nameSpace)?.getFeature(key)?.toString()?.toFloatOrNull()
    }

    /**
     * Gets the Int for the nameSpace given.
     *
     * @nameSpace The nameSpace that holds the config key value pairs.
     * @key The key for the value you need to get from the config.
     * @return the value of the key from the config at the nameSpace passed in, or null
     */
    fun getInt(nameSpace: String, key: String): Int? {
        // A decimal such as "3.0" does not parse as an Int and gives null; out-of-range numbers
        // also give null.
        return nameSpaces?.get(nameSpace)?.getFeature(key)?.toString()?.toIntOrNull()
    }

    /**
     * Gets a JsonArray value from the given nameSpace.
     */
    fun getJSONArray(nameSpace: String, key: String): JSONArray? {
        // Unlike the parsing getters, this is a cast: a present value of another type, such as a
        // String, throws ClassCastException instead of returning null.
        return nameSpaces?.get(nameSpace)?.getFeature(key) as JSONArray?
    }

    /**
     * Gets a JsonObject value from the given nameSpace.
     */
    fun getJSONObject(nameSpace: String, key: String): JSONObject? {
        return nameSpaces?.get(nameSpace)?.getFeature(key) as JSONObject?
    }

    /**
     * Gets a Long value from the given nameSpace.
     */
    fun getLong(nameSpace: String, key: String): Long? {
        // Same string round trip as getInt, so "10" gives 10 and "10.0" gives null.
        return nameSpaces?.get(nameSpace)?.getFeature(key)?.toString()?.toLongOrNull()
    }

    /**
     * Gets the String form of a value from the given nameSpace.
     */
    fun getValue(nameSpace: String, key: String): String? {
        return nameSpaces?.get(nameSpace)?.getFeature(key)?.toString()
    }
    }
