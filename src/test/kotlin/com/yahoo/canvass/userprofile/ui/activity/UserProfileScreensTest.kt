package com.yahoo.canvass.userprofile.ui.activity

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.social.canvass.R
import com.yahoo.canvass.stream.ui.view.activity.GuidelinesActivity
import com.yahoo.canvass.stream.data.entity.message.Author
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.yahoo.canvass.stream.external.api.CanvassParams
import sdk.canvass.core.userprofile.enums.FollowUsersListType
import sdk.canvass.core.userprofile.ui.fragment.FollowUsersListFragment
import sdk.canvass.core.userprofile.ui.fragment.UserProfileFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A screen that the starts below are called from, as the app's own screens call them. */
    private val host by lazy { Robolectric.buildActivity(GuidelinesActivity::class.java).setup().get() }

    @Test
    fun aProfileOpensOnItsParamsKeyUnlessTheFilterSkipsTheAuthor() {
        val params = CanvassParams.Builder().build().apply { authorFilter = CanvassParams.AuthorFilter { it.id == "blocked" } }
        UserProfileActivity.startUserProfile(host, params, Author(id = "blocked"))
        assertNull(shadowOf(host).nextStartedActivity)

        val author = Author(id = "a1", customId = "  writer ")
        UserProfileActivity.startUserProfile(host, params, author)
        assertEquals("writer", author.customId)
        assertNull(params.screenName)
        val intent = shadowOf(host).nextStartedActivity
        val key = intent.getStringExtra("canvass_cache_key")
        assertNotNull(key)

        Robolectric.buildActivity(UserProfileActivity::class.java, intent).use { controller ->
            val profile = controller.setup().get().supportFragmentManager
                .findFragmentById(R.id.user_profile_fragment_container) as UserProfileFragment
            assertEquals(key, profile.requireArguments().getString("canvass_cache_key"))
        }
    }

    @Test
    fun aFollowListOpensOnItsTypeAndCountAndFallsBackToFollowers() {
        FollowUsersListActivity.startFollowUsersList(host, "k2", FollowUsersListType.FOLLOWERS, 7)
        val intent = shadowOf(host).nextStartedActivity
        Robolectric.buildActivity(FollowUsersListActivity::class.java, intent).use { controller ->
            val list = controller.setup().get().supportFragmentManager
                .findFragmentById(R.id.follow_users_list_fragment_container) as FollowUsersListFragment
            assertEquals("k2", list.requireArguments().getString("canvass_cache_key"))
            assertEquals(7, list.requireArguments().getInt("follow_users_list_count_key"))
        }
        Robolectric.buildActivity(FollowUsersListActivity::class.java,
            Intent(app, FollowUsersListActivity::class.java)).use { controller ->
            val list = controller.setup().get().supportFragmentManager
                .findFragmentById(R.id.follow_users_list_fragment_container)!!
            assertEquals(FollowUsersListType.FOLLOWERS, list.requireArguments().getSerializable("follow_users_list_type_key"))
            assertEquals(0, list.requireArguments().getInt("follow_users_list_count_key"))
            assertTrue(list is FollowUsersListFragment)
        }
    }
}
