package feedtabs

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.session.SessionUtils
import ai.zalvilix.wire.usercontent.links.feed.LinksFeedFilter
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

/** Makes the tabs of [fragment]'s links home: the feed of followed users, then the one for the user. */
class TabsInitializer(private val fragment: Fragment, @Suppress("unused") private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = listOf(
        LinksFeedFilter.Following to R.string.links_home_following,
        LinksFeedFilter.ForYou to R.string.links_home_for_you,
    ).map { (filter, title) -> TabState(filter, title, SessionUtils.getSession(fragment), fragment.lifecycleScope) }
}
