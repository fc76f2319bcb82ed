package com.valsatec.article.ui.utils

import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

// The helper waits for a script's answer, as the article's web view does, and gives it back.
class JSUtilsTest {
    @Test
    fun anAnswerThatComesShortlyIsReturned(): Unit = runBlocking {
        val answer = JSUtils().suspendCoroutineWithTimeoutOrNull<String> { cont ->
            thread { Thread.sleep(100); cont.resume("[\"a1\",\"a2\"]") }
        }
        assertEquals("[\"a1\",\"a2\"]", answer)
    }
}
