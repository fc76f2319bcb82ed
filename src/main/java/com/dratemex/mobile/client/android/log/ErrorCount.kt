package com.dratemex.mobile.client.android.log

/**
 * How many times one stack trace was logged in the current logging interval.
 */
internal class ErrorCount(var count: Int = 0)
