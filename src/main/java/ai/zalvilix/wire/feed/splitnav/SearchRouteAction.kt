/*
 * When invoked, passes the pager's current page name, or null without a view binding, to
 * appBarManager.D.
 */
package ai.zalvilix.wire.feed.splitnav

internal class SearchRouteAction(private val fragment: SplitNavHomeFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.appBarManager.D(
            fragment.binding?.let { SplitNavHomeFragment.getPageName(it.pager) }
        )
    }
}
