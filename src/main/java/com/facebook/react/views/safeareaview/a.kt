package com.facebook.react.views.safeareaview

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * The app's window-insets listener that the shrinker placed in this package. Kind 5
 * (target: the lightbox activity, whose content lies behind the system bars): in portrait the list
 * is padded by the status and navigation bars, so no item sits under them; in landscape the bars
 * are hidden and the list plays edge to edge. The insets pass on unchanged.
 */
class a(private val target: Any, private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 5) {
            val landscape = (target as Activity).resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (landscape) v.setPadding(0, 0, 0, 0) else v.setPadding(0, bars.top, 0, bars.bottom)
        }
        return insets
    }
}
