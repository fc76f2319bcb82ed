/*
 * Gson-serialized request payload pairing a non-null codeA string with an entity string.
 */
package com.yahoo.android.comments.internal.datamodel

import com.google.gson.annotations.SerializedName

data class OpenWebRequest(
    @SerializedName("codeA") val codeA: String,
    @SerializedName("entity") val entity: String
)
