/*
 * Checks that UserProfileHeaderView sends a click on each of four header controls to the matching
 * callback of the listener given to setClickListener. The listener records each callback's name in
 * order, so the final list shows which callback each control reached and that each click made
 * exactly one call.
 */
package com.yahoo.canvass.userprofile.ui.widget

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import lib.canvass.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileHeaderViewTest {

    @Test
    fun eachHeaderControlReachesItsOwnListenerCall() {
        val header = UserProfileHeaderView(ApplicationProvider.getApplicationContext(), null)
        val calls = mutableListOf<String>()
        header.setClickListener(object : UserProfileHeaderView.UserProfileHeaderListener {
            override fun onFollowClick() { calls += "follow" }
            override fun onFollowersClick() { calls += "followers" }
            override fun onBackClick() { calls += "back" }
            override fun onFollowingClick() { calls += "following" }
        })

        // The controls are clicked in an order unlike the listener's declaration order, so two
        // swapped wirings would show as a reordered list; a missing child view fails at the !!
        // instead.
        listOf(R.id.user_profile_header_following_count, R.id.user_profile_header_back_button,
            R.id.user_profile_header_follow_button, R.id.user_profile_header_followers_count)
            .forEach { header.getChildView(it)!!.performClick() }

        // The expected names follow the click order above, one entry per click.
        assertEquals(listOf("following", "back", "follow", "followers"), calls)
    }
}
