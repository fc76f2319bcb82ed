package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The small ad card's ad label and call-to-action button. */
class SmallCardAdBinding(private val rootView: View, val adText: View, val ctaButton: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
