/*
 * Successful completion, carrying the payload map built from the stored record.
 */
package com.yahoo.ynews.nativeauth.appauth

internal data class Success(val payload: Map<String, Any?>) : CompletionResult
