package androidx.coordinatorlayout.widget

import android.view.View
import android.view.ViewGroup
import com.dratemex.mobile.client.android.player.ui.PlayerView

/**
 * The player view's hierarchy listener, set on the player view and on each
 * group under it: a child added later is bound to the view's player (a group with all its
 * children), a removed child is unbound, and the listener that the app set on the player view is
 * told each change after that.
 */
class PlayerHierarchyChangeListener(private val playerView: PlayerView) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        playerView.bindPlayerToViews(playerView, child, playerView.player, true)
        playerView.hierarchyChangeListener?.onChildViewAdded(parent, child)
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        playerView.bindPlayerToViews(playerView, child, null, false)
        playerView.hierarchyChangeListener?.onChildViewRemoved(parent, child)
    }
}
