/*
 * Holds a feature tip card's root and its later and setup buttons, all found by the caller; the
 * class inflates nothing itself.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding

/** The feature tip card's buttons. */
class FeatureTipStreamCardBinding(
    private val rootView: View,
    val laterButton: TextView,
    val setupButton: AppCompatButton
) : ViewBinding {
    override fun getRoot(): View = rootView
}
