// Stand-in for the consent platform SDK (not served): its accessibility helpers under their shrunk
// name `tj`, which the app's shared dispatch class (androidx.media3.session.f, kind 18 and its last
// kind) runs: one announces a text, one labels a view's node.
@file:Suppress("ClassName")

package io.didomi.sdk

import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo

object tj {
    /**
     * Announces [action] and [text] on [view] while accessibility is on; nothing is said when it is
     * off or when both are empty.
     */
    @JvmStatic
    fun e(view: View?, manager: AccessibilityManager?, action: String?, text: String?) {
        if (view == null || manager == null || !manager.isEnabled) return
        val message = listOf(action, text).filter { !it.isNullOrEmpty() }.joinToString(" ")
        if (message.isNotEmpty()) view.announceForAccessibility(message)
    }

    /**
     * Gives [root]'s node the [className] it reads as, the click label [actionLabel] and the state
     * [state]; a null value leaves that part as the view gives it.
     */
    @JvmStatic
    fun b(root: View?, actionLabel: String?, className: String?, state: String?) {
        root ?: return
        root.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (className != null) info.className = className
                if (actionLabel != null) {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionLabel))
                }
                if (state != null) info.stateDescription = state
            }
        }
    }
}
