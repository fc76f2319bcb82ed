package expo.modules.image

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * AccessibilityDelegate that applies a fixed boolean value to the node info
 * before the default initialization runs.
 */
internal class AccessibilityBooleanDelegate(val clickable: Boolean) :
  AccessibilityDelegateCompat() {
  /**
   * This runs on every node info request, so the fixed value is reapplied each time the host is
   * queried.
   */
  override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
    info.isClickable = clickable
    super.onInitializeAccessibilityNodeInfo(host, info)
  }
}
