package com.yahoo.doubleplay.common.util

object RetryNOnError : (Throwable) -> Unit {
    /**
     * Does nothing, so passing it as an error callback drops every error unseen.
     */
    override fun invoke(error: Throwable) {
        // The error is ignored
    }
}
