/*
 * Robolectric test that builds a post-interaction view by hand: it adds the text view the view
 * looks up by id, runs the finish-inflate hook, and only then installs a tap handler. Every bind
 * reuses the same view, so each one must replace what the last one set. The assertions check, in
 * order, the wording for two kinds, the clickable span that reports the first user's id, and
 * hiding on an empty user list then showing again.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems
import com.yahoo.doubleplay.stream.presentation.model.Author
import com.yahoo.doubleplay.stream.presentation.model.InteractionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PostInteractionRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * onFinishInflate is protected on View, so this subclass exposes it to the test; the test
     * calls it after adding the child, in the order inflation would.
     */
    private class Interaction(context: Context) : DefaultPostInteractionView(context) {
        fun finish() = onFinishInflate()
    }

    /**
     * Builds an item whose users and kind come from the caller; user taps are always enabled, so
     * the line gets a clickable span.
     */
    private fun interaction(users: List<Author>, kind: InteractionType.Kind) = object : StreamItems.Interaction {
        override fun getInteractionUsers() = users
        override fun getInteractionKind() = kind
        override fun isUserClickable() = true
    }

    @Test
    fun theInteractionLineNamesTheFirstUserAndItsKindAndATapNamesTheUser() {
        val taps = mutableListOf<String>()
        val view = Interaction(context).apply {
            addView(TextView(context).apply { id = R.id.post_interaction_text_view })
            finish()
            setActionHandler { taps += it }
        }
        val text = view.findViewById<TextView>(R.id.post_interaction_text_view)
        val ann = Author("a1", "Ann", null, null)

        view.bind(interaction(listOf(ann, Author("b2", "Bob", null, null)), InteractionType.Kind.COMMENTED), 0)
        assertEquals("Ann commented on this post", text.text.toString())
        view.bind(interaction(listOf(ann), InteractionType.Kind.LIKED), 0)
        assertEquals("Ann liked this post", text.text.toString())
        // Only one ClickableSpan is expected for the first user; single() fails the test if there
        // are zero spans or several.
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        spans.single().onClick(text)
        assertEquals(listOf("a1"), taps)

        // No users: the line and the view are hidden.
        view.bind(interaction(emptyList(), InteractionType.Kind.LIKED), 0)
        assertEquals(View.GONE, text.visibility)
        assertEquals(View.GONE, view.visibility)
        // Binding a user again after the empty case checks that bind undoes its own GONE rather
        // than only setting text.
        view.bind(interaction(listOf(ann), InteractionType.Kind.LIKED), 0)
        assertEquals(View.VISIBLE, view.visibility)
    }
}
