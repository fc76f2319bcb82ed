/*
 * Holds a result's status code and message; parseMediaItems fully maps only code "100".
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

data class Status(
        @field:SerializedName("code")
        val code: String? = null,

        @field:SerializedName("msg")
        val msg: String? = null
)
