/*
 * Failure result of a completion, carrying the message handed to the callback.
 */
package com.yahoo.ynews.nativeauth.appauth

internal data class Failed(val message: String) : CompletionResult
