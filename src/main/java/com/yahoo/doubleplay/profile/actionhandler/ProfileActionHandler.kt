package com.yahoo.doubleplay.profile.actionhandler

import com.yahoo.doubleplay.notifications.presentation.presenter.NotificationsPresenter
import profileitems.ProfileFooterItem

/** Hears the taps on a profile section's rows. */
interface ProfileActionHandler : NotificationsPresenter {
    fun onFooterItemClicked(item: ProfileFooterItem)
}
