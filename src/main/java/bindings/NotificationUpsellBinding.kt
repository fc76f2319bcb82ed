package bindings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The stream's notification upsell card: its close button, its category list and its footer row. */
class NotificationUpsellBinding(
    private val rootView: View,
    val headerButtonClose: View,
    val recyclerView: RecyclerView,
    val footer: Footer
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The footer row: a title over a divider, tapped through [clickHandler]. */
    class Footer(val title: TextView, val footerDivider: View, val clickHandler: View)
}
