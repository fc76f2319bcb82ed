/*
 * Declares a no-argument callback that signals an operation has finished.
 */
package com.yahoo.android.comments.internal.manager

internal interface CompletionCallback {
    fun onComplete()
}
