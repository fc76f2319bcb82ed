/*
 * Forwards a tap on a profile header control to one of four listener callbacks, chosen by the
 * action code fixed when the instance is built. One instance is made per control, and an action
 * outside the four constants makes the click do nothing.
 */
package com.yahoo.canvass.userprofile.ui.widget

import android.view.View

class HeaderClickAdapter constructor(
    private val action: Int,
    private val listener: UserProfileHeaderView.UserProfileHeaderListener
) : View.OnClickListener {

    companion object {
        const val ACTION_FOLLOW = 0
        const val ACTION_BACK = 1
        const val ACTION_FOLLOWER = 2
        const val ACTION_FOLLOWING = 3
    }

    override fun onClick(v: View) {
        when (action) {
            ACTION_FOLLOW -> listener.onFollowClick()
            ACTION_BACK -> listener.onBackClick()
            ACTION_FOLLOWER -> listener.onFollowersClick()
            ACTION_FOLLOWING -> listener.onFollowingClick()
        }
    }
}
