/*
 * A RelativeLayout that takes the left, right and bottom system window insets as its own padding
 * (top padding is always zero) and passes only the top inset on to its children.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.graphics.Insets
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

internal class CanvassRelativeLayout : RelativeLayout {
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        // API 29 and later build the reduced insets with WindowInsets.Builder, while older
        // releases use replaceSystemWindowInsets; both turn insets of (24, 80, 24, 48) into
        // padding (24, 0, 24, 48) and child insets of (0, 80, 0, 0).
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val newInsets = Insets.of(0, insets.systemWindowInsetTop, 0, 0)
            WindowInsets.Builder(insets)
                .setSystemWindowInsets(newInsets)
                .build()
        } else {
            insets.replaceSystemWindowInsets(0, insets.systemWindowInsetTop, 0, 0)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context) : this(context, null, 0, 0)
}
