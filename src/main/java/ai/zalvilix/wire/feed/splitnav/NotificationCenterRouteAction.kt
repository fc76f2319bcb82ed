/*
 * When invoked, passes the pager's current page name, or null when no view binding exists, to
 * appBarManager.C.
 */
package ai.zalvilix.wire.feed.splitnav

internal class NotificationCenterRouteAction(private val fragment: SplitNavHomeFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.appBarManager.C(
            fragment.binding?.let { SplitNavHomeFragment.getPageName(it.pager) }
        )
    }
}
