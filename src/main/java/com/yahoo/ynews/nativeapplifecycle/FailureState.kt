/*
 * Startup state that carries the Throwable that made startup fail.
 */
package com.yahoo.ynews.nativeapplifecycle

class FailureState(val cause: Throwable) : StartupState
