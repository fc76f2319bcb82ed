/*
 * Checks that suspendCoroutineWithTimeoutOrNull, run inside runBlocking, returns the value that
 * its block resumes with at once.
 */
package com.yahoo.android.xray.utils

import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class JSUtilsTest {
    @Test
    fun waitsForTheValueThatTheBlockResumesWith() {
        val uuid = runBlocking {
            JSUtils().suspendCoroutineWithTimeoutOrNull<String> { it.resume("uuid-1") }
        }
        assertEquals("uuid-1", uuid)
    }
}
