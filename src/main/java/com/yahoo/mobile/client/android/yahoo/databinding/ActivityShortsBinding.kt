/*
 * Inflates activity_shorts with no parent, casts its root to FrameLayout and looks up the pager
 * and close button by id once, so callers reach them as fields; getRoot returns that root for the
 * caller to attach.
 */
package com.yahoo.mobile.client.android.yahoo.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout activity_shorts: the shorts' pager and the close button over it. */
class ActivityShortsBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val shortsPlayerViewpager: ViewPager2,
    @JvmField val shortsClose: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityShortsBinding {
            // With no parent, the root's own layout attributes are not applied until the root is
            // attached to one.
            val root = inflater.inflate(R.layout.activity_shorts, null, false) as FrameLayout
            return ActivityShortsBinding(root, root.findViewById(R.id.shorts_player_viewpager), root.findViewById(R.id.shorts_close))
        }
    }
}
