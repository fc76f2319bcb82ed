package sdk.canvass.core.userprofile.ui.fragment

import androidx.fragment.app.Fragment

/**
 * The list of a user's followers or followed users that FollowUsersListActivity hosts; its
 * arguments carry the params' cache key, the list type and the count.
 */
class FollowUsersListFragment : Fragment()
