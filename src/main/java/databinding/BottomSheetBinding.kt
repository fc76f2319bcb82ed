package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView

/** The views of a feed sheet's layout: its root and the body that each sheet fills with its content. */
class BottomSheetBinding(val root: FrameLayout, val dialogBody: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BottomSheetBinding {
            val body = ComposeView(inflater.context)
            val root = FrameLayout(inflater.context).apply {
                addView(body, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            if (attachToParent) parent?.addView(root)
            return BottomSheetBinding(root, body)
        }
    }
}
