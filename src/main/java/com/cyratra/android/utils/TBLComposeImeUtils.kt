package com.cyratra.android.utils

import android.graphics.Rect
import android.view.View

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keyboard counts as open when the hidden part of the root view exceeds this share of its height,
 * e.g. more than 300 px on a 2000 px screen.
 */
private const val KEYBOARD_VISIBILITY_THRESHOLD_RATIO = 0.15f

/**
 * Utility class to determine if the keyboard is open and if an element is covered by the keyboard.
 */
object TBLComposeImeUtils {
    /**
     * Bottom edge, in window coordinates, of the area not covered by system windows such as the
     * keyboard.
     */
    private fun getVisibleFrameBottom(localView: View): Int {
        val visibleFrame = Rect()
        val currentView = localView
        currentView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame.bottom
    }

    fun isKeyboardOpen(localView: View): Boolean {
        val windowInsets = (localView).let { ViewCompat.getRootWindowInsets(it) }
        val isImeVisible = windowInsets?.isVisible(WindowInsetsCompat.Type.ime())
        // When insets are available their IME visibility is returned directly and the height
        // heuristic is skipped.
        isImeVisible?.let { return it } // Modern API surface

        // Fallback for legacy API and/or IME visibility not detected
        val screenHeight = localView.rootView.height
        // Height below the visible frame, assumed to be taken by the keyboard.
        val keypadHeight = screenHeight - getVisibleFrameBottom(localView)
        return (keypadHeight > screenHeight * KEYBOARD_VISIBILITY_THRESHOLD_RATIO)
    }

    /**
     * True when the item's bottom lies below the part of the window left visible above the
     * keyboard.
     */
    fun shouldBringItemIntoView(localView: View, itemBottomInWindow: Float): Boolean {
        // Determine the visible window bottom based on available API surface
        var visibleWindowBottom = -1
        val windowInsets = (localView).let { ViewCompat.getRootWindowInsets(it) }
        if (windowInsets != null) {
            val imeBounds: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            // With a closed keyboard the IME bottom inset is 0, so the whole root height counts as
            // visible.
            visibleWindowBottom = localView.rootView.height - imeBounds.bottom
        } else {
            visibleWindowBottom = getVisibleFrameBottom(localView)
        }

        // Determine if item is below the visible window bottom
        return (itemBottomInWindow > visibleWindowBottom)
    }
}
