package com.valsatec.mobile.growth.verizonmediagrowth.model

import androidx.annotation.Keep

/**
 * Kept so the mapper can set these fields by name.
 */
@Keep
class NameSpace {

    /** Name of the namespace for which to fetch the features */
    var nameSpace: String = ""

    /** Name of the environment from which to fetch the features */
    var environment: String = ""

    /** Pass-through value of the namespace */
    var passThrough: String = ""

    /** Name of the platform from which to fetch the features */
    var platform: String = ""

    /** Response flag to the current feature of the user */
    var features: Map<String, Any>? = null

    /**
     *  Method to get values from the features map for the specified key
     *
     *  @param key name of the feature
     *  @return flagKey value
     */
    fun getFeature(key: String): Any? {
        // Returns null both when features is null and when the key is absent.
        return features?.get(key)
    }
}
