package sdk.canvass.core.userprofile.ui.fragment

import androidx.fragment.app.Fragment

/**
 * A user's profile page that UserProfileActivity hosts; its arguments carry the params' cache key.
 */
class UserProfileFragment : Fragment()
