/*
 * throughParcel builds options with only the given style set, writes them to a Parcel, rewinds,
 * reads them back and returns the style, recycling the parcel even if reading throws.
 */
package landaZo.common.preconversation

import android.app.Application
import android.os.Parcel
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle
import landaZo.common.options.ConversationOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The pre-conversation styles that a host sets in the conversation options come back from the
// options' parcel as set.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class OWPreConversationStyleTest {

    private fun throughParcel(style: OWPreConversationStyle): Any {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(ConversationOptions.Builder().setPreConversationStyle(style).build(), 0)
            // Rewinds to the start; without it the read would begin past the written data.
            parcel.setDataPosition(0)
            // The test class's loader must see ConversationOptions to rebuild it; !! fails the
            // test if nothing comes back.
            return parcel.readParcelable<ConversationOptions>(javaClass.classLoader)!!.preConversationStyle
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun eachStyleComesBackAsSet() {
        val custom = OWPreConversationStyle.Custom(
            3, 6, OWPreConversationSummaryStyle.Compact, OWCommunityGuidelinesStyle.None, OWCommunityQuestionsStyle.Compact,
        )
        assertEquals(custom, throughParcel(custom))
        assertEquals(OWPreConversationStyle.Regular(5), throughParcel(OWPreConversationStyle.Regular(5)))
        // Compact and CtaWithSummary must come back as the same instances, so reading them from a
        // parcel yields the singletons, not copies.
        assertSame(OWPreConversationStyle.Compact, throughParcel(OWPreConversationStyle.Compact))
        assertSame(OWPreConversationStyle.CtaWithSummary, throughParcel(OWPreConversationStyle.CtaWithSummary))
        // Custom() with no arguments defaults communityGuidelinesStyle to Regular.
        assertEquals(OWCommunityGuidelinesStyle.Regular, OWPreConversationStyle.Custom().communityGuidelinesStyle)
    }
}
