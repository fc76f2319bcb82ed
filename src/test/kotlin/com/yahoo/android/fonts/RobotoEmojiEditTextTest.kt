/*
 * Robolectric test of how RobotoEmojiEditText reads its maxEmojiCount. EmojiCompat is set up
 * before each test and reset after it. The test checks a null attribute set, an empty one, and one
 * that sets the attribute to 3.
 */
package com.yahoo.android.fonts

import android.app.Application
import androidx.emoji.R
import androidx.emoji2.text.EmojiCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RobotoEmojiEditTextTest {

    /** The helper needs EmojiCompat set up, as an application does at its start; no font loads. */
    @Before
    fun initEmoji() {
        // The loader's body is empty, so it never loads metadata.
        EmojiCompat.init(object : EmojiCompat.Config(EmojiCompat.MetadataRepoLoader { }) {})
    }

    @After
    fun resetEmoji() {
        // Clears the shared EmojiCompat instance so the next test's init starts fresh.
        EmojiCompat.reset(null as EmojiCompat?)
    }

    @Test
    fun theEmojiLimitComesFromTheAttributesOrItsDefaults() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // A null attribute set is expected to give 0.
        assertEquals(0, RobotoEmojiEditText(context, null, 0).maxEmojiCount)
        val unset = Robolectric.buildAttributeSet().build()
        // An attribute set without the attribute falls back to Int.MAX_VALUE, unlike the null
        // case.
        assertEquals(Int.MAX_VALUE, RobotoEmojiEditText(context, unset, 0).maxEmojiCount)
        // Uses the attribute id from the androidx.emoji library's R, which the edit text reads.
        val three = Robolectric.buildAttributeSet().addAttribute(R.attr.maxEmojiCount, "3").build()
        assertEquals(3, RobotoEmojiEditText(context, three, 0).maxEmojiCount)
    }
}
