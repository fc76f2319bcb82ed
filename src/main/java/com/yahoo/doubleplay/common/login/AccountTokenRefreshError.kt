/*
 * Carries the failed refresh code, which also appears in the message.
 */
package com.yahoo.doubleplay.common.login

data class AccountTokenRefreshError(val code: Int) :
    RuntimeException("Account token refresh failed with code $code")
