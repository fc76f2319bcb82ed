/*
 * Exercises two vibe views built in code. RelatedVibesView fills a FlexboxLayout with at most four
 * Button chips, one per vibe, and reports the post id and the tapped vibe; binding null empties
 * and hides it. ConsumptionVibeButtonView shows a vibe's id, shows no text for a hidden vibe, and
 * only takes clicks when its item says the vibe is clickable. Because nothing is inflated, each
 * test gives the views their expected child ids and calls onFinishInflate itself before binding.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.app.Application
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.doubleplay.DoublePlayResources
import com.yahoo.doubleplay.consumption.presentation.model.RelatedVibesItem
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems
import com.yahoo.doubleplay.vibe.presentation.model.Vibe
import com.yahoo.doubleplay.vibe.presentation.model.VibeId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VibeViewsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theRelatedVibesShowAtMostFourChipsThatOpenTheirOwnVibeAndHideWhenThereAreNone() {
        val opened = mutableListOf<Pair<String, String>>()
        val view = RelatedVibesView(app)
        // The chip container gets the consumption_related_vibes_item id and is added before
        // onFinishInflate; the chips are then read from this container.
        val chips = FlexboxLayout(app).apply { id = DoublePlayResources.IdResources.consumption_related_vibes_item }
        view.addView(chips)
        view.onFinishInflate()
        view.setPostId("post-1")
        view.setActionHandler { postId, vibe -> opened += postId to vibe.vibeId.id }

        // Six vibes are bound, but only the first four become chips, in order, each showing its
        // vibe id as text.
        view.bind(RelatedVibesItem((1..6).map { VibeId("vibe$it", "", false) }), 0)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(listOf("vibe1", "vibe2", "vibe3", "vibe4"), (0 until chips.childCount).map { (chips.getChildAt(it) as Button).text.toString() })
        // Tapping the third chip reports vibe3 together with the post id set before the bind.
        chips.getChildAt(2).performClick()
        assertEquals(listOf("post-1" to "vibe3"), opened)

        // A null item removes every chip and hides the view.
        view.bind(null, 0)
        assertEquals(0, chips.childCount)
        assertEquals(View.GONE, view.visibility)

        // The next post's vibes get their chips again.
        view.bind(RelatedVibesItem(listOf(VibeId("vibe7", "", false))), 0)
        assertEquals(listOf(View.VISIBLE, 1), listOf(view.visibility, chips.childCount))
    }

    @Test
    fun theVibeButtonHidesAHiddenVibesNameAndOpensOnlyAClickableVibe() {
        val opened = mutableListOf<String>()
        // Builds a button bound to a VibeItem for post-2 whose handler records only the post id,
        // so the list shows how many clicks got through.
        fun button(vibe: Vibe, clickable: Boolean) = ConsumptionVibeButtonView(app).apply {
            id = DoublePlayResources.IdResources.consumption_current_vibe
            onFinishInflate()
            setActionHandler { postId, _ -> opened += postId }
            bindVibeItem(object : StreamItems.VibeItem {
                override fun getPostId() = "post-2"
                override fun getVibe() = vibe
                override fun isVibeClickable() = clickable
            })
        }

        // The button's text is the vibe id "news", not the name "News".
        val shown = button(Vibe.Builder("news", "News").build(), true)
        assertEquals("news", shown.text.toString())
        shown.performClick()
        assertEquals(listOf("post-2"), opened)

        // The hidden flag is set on the vibe id after build, and the item is not clickable, so no
        // click listener is attached at all.
        val hidden = button(Vibe.Builder("secret", "Secret").build().apply { vibeId.hidden = true }, false)
        assertEquals("", hidden.text.toString())
        assertFalse(hidden.hasOnClickListeners())

        // Rebound to no vibe, the button that was clickable no longer opens one.
        shown.bindVibeItem(null)
        // After being rebound to null, the formerly clickable button's click adds nothing, so the
        // list still holds one entry.
        shown.performClick()
        assertEquals(listOf("post-2"), opened)
    }
}
