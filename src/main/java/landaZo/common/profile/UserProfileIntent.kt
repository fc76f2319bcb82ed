package landaZo.common.profile

import android.content.Context

/** A request to open the publisher's own profile page of the user with this SSO key. */
data class UserProfileIntent(val context: Context, val userSsoKey: String)
