/*
 * Holds an error message and an error code, both kept as strings.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

data class BatsErrorData(
    val errorMsg: String,
    val errorCode: String
)
