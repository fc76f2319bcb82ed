/*
 * Fragment that shows a comment's activity details inside ScreenLayout. On creation it puts its
 * composable content into its navigation entry, if one exists. Content draws the details through
 * CommentActivityDetailsContent and re-registers itself for recomposition.
 */
package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.common.navigation.ContentUpdateBlock
import ai.zalvilix.wire.common.navigation.FragmentNavigationUtils

import androidx.compose.runtime.Composer

import screen.ScreenLayout

class CommentActivityDetailsFragment : WireComposeFragment(), AnalyticsScreen {

    override val screenName: String = "comment_activity_details"

    /**
     * Computed once, on first read, by CommentIdProvider, with no locking between threads.
     */
    internal val commentId: String by lazy(LazyThreadSafetyMode.NONE, CommentIdProvider(this, 0))

    override val navigationItems: List<*>
        get() = emptyList<Any>()

    override fun onCreate() {
        super.onCreate()
        val entry = FragmentNavigationUtils.findNavigationEntry(this)
        // With no navigation entry, no content is set.
        if (entry != null) {
            entry.content.value = androidx.compose.runtime.internal.e(-1389227962, NavigationEntryContent(this, 1), true)
        }
    }

    override val analyticsProperties: Map<*, *>?
        get() = null

    override fun Content(composer: Composer, changed: Int) {
        composer.startRestartGroup(329201062)
        // Skips recomposition when neither the fragment nor the inputs changed.
        if (((((if (composer.changed(this)) 4 else 2) or changed) and 3) == 2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ScreenLayout.render(false, 0L, false,
                    androidx.compose.runtime.internal.f_2.e(-182527696, CommentActivityDetailsContent(this, 0), composer),
                    composer, 3072, 7)
        }
        // Registers ContentUpdateBlock so this group can be recomposed on its own.
        composer.endRestartGroup()?.updateScope(ContentUpdateBlock(this, changed, 14))
    }
}
