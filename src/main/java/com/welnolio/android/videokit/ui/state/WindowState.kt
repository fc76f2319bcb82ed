/*
 * Stores a window's status bar color, navigation bar color and system UI visibility flags as a
 * Parcelable value, and applyToWindow writes them back onto an activity's window.
 */
package com.welnolio.android.videokit.ui.state

import android.os.Parcelable

import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity

import kotlinx.parcelize.Parcelize

@Parcelize
class WindowState(
    @ColorInt private val statusBarColor: Int,
    @ColorInt private val navigationBarColor: Int,
    private val systemUiVisibility: Int
) : Parcelable {

    fun applyToWindow(activity: FragmentActivity) {
        activity.window.run {
            // The this@WindowState qualifier is needed because inside run the Window's own
            // statusBarColor shadows the field, and without it the window's value would be
            // assigned to itself.
            this.statusBarColor = this@WindowState.statusBarColor
            this.navigationBarColor = this@WindowState.navigationBarColor
            decorView.systemUiVisibility = systemUiVisibility
        }
    }
}
