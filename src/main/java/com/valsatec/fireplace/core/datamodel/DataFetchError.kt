/*
 * A failed fetch as a code and message, optionally with its exception.
 */
package com.valsatec.fireplace.core.datamodel

data class DataFetchError(
    val errorCode: Int,
    val errorMessage: String,
    val exception: Exception?=null
)
