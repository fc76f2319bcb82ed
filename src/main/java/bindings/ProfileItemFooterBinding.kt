package bindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** A profile section's footer row: its title is the tap target. */
class ProfileItemFooterBinding(private val rootView: View, val title: TextView) : ViewBinding {
    override fun getRoot(): View = rootView
}
