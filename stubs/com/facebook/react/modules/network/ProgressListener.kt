// Stand-in for React Native's network progress listener (npm-only here): the one call that its
// implementers override.
package com.facebook.react.modules.network

fun interface ProgressListener {
    fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
}
