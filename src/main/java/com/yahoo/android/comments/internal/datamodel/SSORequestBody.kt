/*
 * Request body nesting an OpenWebRequest under the JSON key openWeb.
 */
package com.yahoo.android.comments.internal.datamodel

import com.google.gson.annotations.SerializedName

data class SSORequestBody(
    @SerializedName("openWeb") val openWeb: OpenWebRequest
)
