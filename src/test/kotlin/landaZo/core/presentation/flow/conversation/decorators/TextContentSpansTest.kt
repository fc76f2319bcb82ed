/*
 * Inflates the comment text layout, wraps it in ItemCommentTextBinding and lets
 * TextContentDecorator apply a comment's USER_MENTION ranges to the text through
 * binTextContentSpans. Each kept range is expected to get one ClickCallbackSpan and one
 * ForegroundColorSpan, and tapping a span sends a TEXT_CONTENT_CLICK event whose data is that
 * mention's Content object itself.
 */
package landaZo.core.presentation.flow.conversation.decorators

import ai.zalvilix.wire.feed.row.ClickCallbackSpan
import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import databinding.ItemCommentTextBinding
import events.CommentActionEvent
import landaZo.core.R
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Content
import landaZo.core.view.ResizableTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A comment's user mentions take the brand colour and report a tap; a range that runs past the text
// ends that mention's ranges, and the comment's text view shows the result.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class TextContentSpansTest {
    /**
     * A USER_MENTION content whose only data is its list of start and end ranges.
     */
    private fun mention(vararg ranges: Pair<Int, Int>) =
        Content(null, ContentType.USER_MENTION, null, null, null, null, null, null, null, null, ranges.toList())

    @Test
    fun mentionsInTheTextAreColouredAndReportATap() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val view = LayoutInflater.from(context).inflate(R.layout.landazo_core_item_comment_text, null, false) as ResizableTextView
        val events = mutableListOf<CommentActionEvent>()
        // The same view serves as the binding's root and as its text view; events go into the
        // list.
        val decorator = TextContentDecorator(context, ItemCommentTextBinding(view, view)) { events.add(it) }
        // The text is 12 characters long: 0 to 4 covers @Ann, 20 to 30 lies past the end, so Ann's
        // 5 to 7 after it gets no span, while Bob's 8 to 12 ends exactly at the length and is
        // kept.
        val ann = mention(0 to 4, 20 to 30, 5 to 7)
        val bob = mention(8 to 12)
        val comment = Comment(
            listOf(ann, bob), false, false, 0, false, "c1", 0, null, null, null, 0, 0, null,
            CommentStatus.PUBLISHED, 0L, "u1", 0L, true, null, null,
        )

        decorator.binTextContentSpans(SpannableString("@Ann is @Bob"), comment)

        val shown = view.text as Spanned
        val clicks = shown.getSpans(0, shown.length, ClickCallbackSpan::class.java)
        // Sorted by start so that the check does not depend on the order getSpans returns.
        assertEquals(listOf(0 to 4, 8 to 12), clicks.map { shown.getSpanStart(it) to shown.getSpanEnd(it) }.sortedBy { it.first })
        val colours = shown.getSpans(0, shown.length, ForegroundColorSpan::class.java)
        assertEquals(setOf(ContextCompat.getColor(context, R.color.landazo_core_brand_color)), colours.map { it.foregroundColor }.toSet())
        // Two colour spans, one for each kept range.
        assertEquals(2, colours.size)

        clicks.first { shown.getSpanStart(it) == 8 }.onClick(view)
        assertEquals(CommentsActionType.TEXT_CONTENT_CLICK, events.single().type)
        assertSame(bob, events.single().data)
    }
}
