package com.yahoo.doubleplay.common.util

/**
 * Error for failed Shadowfax requests.
 */
data class ShadowfaxRequestException(val requestErrorCode: Int, val errorMsg: String) :
    RuntimeException("Shadowfax request failed with error code $requestErrorCode and message $errorMsg")
