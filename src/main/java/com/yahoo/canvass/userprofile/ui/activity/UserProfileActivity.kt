/*
 * Opens a profile screen for one author by hosting a UserProfileFragment. startUserProfile may
 * drop the request through the author filter. Otherwise it encodes the params, with the screen
 * name set to the profile, into a cache key extra and stores the author in the shared author
 * cache. The Intent carries only that key, and the author reaches the new screen only through
 * authorCache(). onCreate hands the key to the fragment as its sole argument.
 */
package com.yahoo.canvass.userprofile.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.ui.view.enums.ScreenName

import sdk.canvass.core.userprofile.ui.fragment.UserProfileFragment
import sdk.canvass.core.common.app.ui.activity.BaseActivity
import sdk.canvass.core.common.app.CanvassComponent
import sdk.canvass.core.common.injection.provider.CanvassServices
import com.yahoo.canvass.stream.external.api.CanvassParams
import sdk.canvass.core.common.util.AuthorUtils
import sdk.canvass.core.LayoutRes
import sdk.canvass.core.ViewIds
import sdk.platform.ui.window.DeviceIdUtils

/**
 * A simple example of BaseActivity implementation
 */
class UserProfileActivity : BaseActivity() {
    companion object {
        /**
         * Used this method to pass data to BaseActivity
         */
        @JvmStatic
        fun startUserProfile(context: Context, canvassParams: CanvassParams, author: Author) {
            // A null filter yields null, and ?: false turns that into "do not skip", so only a
            // filter that returns true stops the launch.
            if (canvassParams.authorFilter?.shouldSkip(author) ?: false) {
                return
            }
            val intent = Intent(context, UserProfileActivity::class.java)
            val updatedCanvassParams = CanvassParams.copyOf(canvassParams)
            updatedCanvassParams.screenName = ScreenName.USER_PROFILE
            // The encoded string is the only profile data in the Intent, and onCreate forwards it
            // to the fragment under the same key.
            intent.putExtra("canvass_cache_key",
                    (CanvassServices.component as CanvassComponent).cacheKeyCodec().encode(updatedCanvassParams))
            // Only a non-blank customId from the normalized author is copied back. The caller's
            // author object, not the normalized one, is what gets stored, with its other fields
            // unchanged.
            val normalizedAuthor = AuthorUtils.normalize(author)
            if (!normalizedAuthor.customId.isNullOrBlank()) {
                author.customId = normalizedAuthor.customId
            }
            (CanvassServices.component as CanvassComponent).authorCache().store(author)
            // The author is stored before startActivity, so it is already in the cache when the
            // new screen is created.
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.canvass_activity_user_profile)
        DeviceIdUtils.applyWindowOptions(window, null)
        val cacheKey = intent.getStringExtra("canvass_cache_key")
        // The same restore check applies here: after a configuration change the container may
        // already hold the profile fragment.
        val fragment = supportFragmentManager.findFragmentById(ViewIds.user_profile_fragment_container)
        // Only add the fragment when the container does not already hold one
        if (fragment as? UserProfileFragment == null) {
            val userProfileFragment: Fragment = UserProfileFragment().apply {
                arguments = Bundle().apply {
                    putString("canvass_cache_key", cacheKey)
                }
            }
            supportFragmentManager.beginTransaction()
                    .replace(ViewIds.user_profile_fragment_container, userProfileFragment)
                    .commit()
        }
    }
}
