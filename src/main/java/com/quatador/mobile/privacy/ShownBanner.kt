/*
 * Wraps one banner's JSON object as a data class value.
 */
package com.quatador.mobile.privacy

import org.json.JSONObject

data class ShownBanner(
    val value: JSONObject,
)
