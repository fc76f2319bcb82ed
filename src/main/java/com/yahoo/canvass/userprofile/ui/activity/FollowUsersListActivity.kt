/*
 * Shows a follower or followee list by hosting a FollowUsersListFragment. startFollowUsersList
 * puts a cache key, a list type and a count into the Intent. onCreate reads them back, fills in
 * defaults where they are absent, and copies them under the same keys into the fragment's
 * arguments. The key strings must match at all three points, or the values arrive as null or
 * defaults.
 */
package com.yahoo.canvass.userprofile.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

import sdk.canvass.core.userprofile.ui.fragment.FollowUsersListFragment
import sdk.canvass.core.userprofile.enums.FollowUsersListType
import sdk.canvass.core.common.app.ui.activity.BaseActivity
import sdk.canvass.core.LayoutRes
import sdk.canvass.core.ViewIds
import sdk.platform.ui.window.DeviceIdUtils

/**
 * A simple example of BaseActivity implementation
 */
class FollowUsersListActivity : BaseActivity() {
    companion object {
        /**
         * Used this method to pass data to BaseActivity
         */
        @JvmStatic
        fun startFollowUsersList(
                context: Context,
                cacheKey: String?,
                followUsersListTypeKey: FollowUsersListType,
                followUsersListCount: Int
        ) {
            val intent = Intent(context, FollowUsersListActivity::class.java)
            intent.putExtra("canvass_cache_key", cacheKey)
            intent.putExtra("follow_users_list_type_key", followUsersListTypeKey)
            intent.putExtra("follow_users_list_count_key", followUsersListCount)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.canvass_activity_follow_users_list)
        DeviceIdUtils.applyWindowOptions(window, null)
        val cacheKey = intent.getStringExtra("canvass_cache_key")
        // A missing or wrong-typed extra makes as? yield null, so the list falls back to FOLLOWERS
        // instead of throwing a cast exception.
        val followUsersListType: FollowUsersListType =
                intent.getSerializableExtra("follow_users_list_type_key") as? FollowUsersListType
                        ?: FollowUsersListType.FOLLOWERS
        // If the count extra is absent, the count is 0.
        val followUsersListCount: Int = intent.getIntExtra("follow_users_list_count_key", 0)
        // After a configuration change the FragmentManager restores the earlier fragment into this
        // container, so this lookup keeps a second copy from being added on top.
        val fragment = supportFragmentManager.findFragmentById(ViewIds.follow_users_list_fragment_container)
        // Only add the fragment when the container does not already hold one
        if (fragment as? FollowUsersListFragment == null) {
            val followUsersListFragment: Fragment = FollowUsersListFragment().apply {
                arguments = Bundle().apply {
                    putString("canvass_cache_key", cacheKey)
                    putSerializable("follow_users_list_type_key", followUsersListType)
                    putInt("follow_users_list_count_key", followUsersListCount)
                }
            }
            // commit() is asynchronous, so the fragment attaches on a later main-thread pass, not
            // before onCreate returns.
            supportFragmentManager.beginTransaction()
                    .replace(ViewIds.follow_users_list_fragment_container, followUsersListFragment)
                    .commit()
        }
    }
}
