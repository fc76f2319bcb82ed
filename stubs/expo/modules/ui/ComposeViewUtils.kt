// Stand-in for @expo/ui's view helpers (npm-only, see README): a Compose view is empty without
// children, and a slot is the child view tagged with the slot's name (ModeSwitchFunction 23, 27, 28).
package expo.modules.ui

import android.view.View
import androidx.core.view.children
import expo.modules.kotlin.views.ExpoComposeView

object ComposeViewUtils {
    fun isEmptyView(view: ExpoComposeView): Boolean = view.childCount == 0

    fun findSlot(view: ExpoComposeView, slotName: String): View? = view.children.firstOrNull { it.tag == slotName }
}
