/*
 * Gson target for the list of cookie-extraction domains, defaulting to empty.
 */
package com.dratemex.mobile.client.android.videoconfig

import com.google.gson.annotations.SerializedName

data class CookieDomain(
    @SerializedName("domain_cookie_extraction")
    val domains: MutableList<String> = ArrayList()
)
