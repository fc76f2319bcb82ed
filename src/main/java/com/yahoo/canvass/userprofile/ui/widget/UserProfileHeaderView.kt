/*
 * Header of a user profile screen that inflates its layout once. setClickListener wires the follow
 * button, the back button and the follower and following counts to one listener through
 * HeaderClickAdapter. Child views come from a lazily filled id cache.
 */
package com.yahoo.canvass.userprofile.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import lib.canvass.sdk.R

class UserProfileHeaderView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the header's taps, with one method per tappable control.
     */
    interface UserProfileHeaderListener {
        fun onFollowClick()
        fun onFollowersClick()
        fun onBackClick()
        fun onFollowingClick()
    }

    init {
        View.inflate(context, R.layout.canvass_user_profile_header_view, this)
    }

    /**
     * Calling this again swaps the listener, since each call installs new adapters on all four
     * controls. Each id must exist in the layout, because the casts need a non-null view.
     */
    fun setClickListener(listener: UserProfileHeaderListener) {
        val followButton = getChildView(R.id.user_profile_header_follow_button) as TextView
        followButton.setOnClickListener(HeaderClickAdapter(HeaderClickAdapter.ACTION_FOLLOW, listener))

        val followBackImage = getChildView(R.id.user_profile_header_back_button) as ImageView
        followBackImage.setOnClickListener(HeaderClickAdapter(HeaderClickAdapter.ACTION_BACK, listener))

        val followerLabel = getChildView(R.id.user_profile_header_followers_count) as TextView
        followerLabel.setOnClickListener(HeaderClickAdapter(HeaderClickAdapter.ACTION_FOLLOWER, listener))

        val followingLabel = getChildView(R.id.user_profile_header_following_count) as TextView
        followingLabel.setOnClickListener(HeaderClickAdapter(HeaderClickAdapter.ACTION_FOLLOWING, listener))
    }

    /**
     * Filled lazily; a null lookup result is stored but read as a miss, so it is searched again
     * next time.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
