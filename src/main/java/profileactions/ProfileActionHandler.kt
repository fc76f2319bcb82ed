package profileactions

import profileitems.ProfileFooterItem

/** Hears the taps on a profile section's rows. */
interface ProfileActionHandler {
    fun onFooterItemClicked(item: ProfileFooterItem)
}
