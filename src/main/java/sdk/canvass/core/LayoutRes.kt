package sdk.canvass.core

import com.social.canvass.R

/**
 * The comments SDK's layouts under the names its screens use.
 */
object LayoutRes {
    @JvmField val canvass_activity_follow_users_list = R.layout.canvass_activity_follow_users_list
    @JvmField val canvass_activity_user_profile = R.layout.canvass_activity_user_profile
}
