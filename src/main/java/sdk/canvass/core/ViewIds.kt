package sdk.canvass.core

import com.social.canvass.R

/**
 * The comments SDK's view ids under the names its screens use.
 */
object ViewIds {
    @JvmField val follow_users_list_fragment_container = R.id.follow_users_list_fragment_container
    @JvmField val user_profile_fragment_container = R.id.user_profile_fragment_container
}
