package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/** A profile section's header row. */
class ProfileItemHeaderBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
