/*
 * Inflates activity_webhub with no parent. It exposes the root LinearLayout and a nested binding
 * for the included toolbar, whose bar and title are looked up inside the include.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout activity_webhub: the hub's toolbar above its content. */
class ActivityWebhubBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val webhubToolbar: WebhubToolbarBinding
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The included toolbar: the bar and its title. */
    class WebhubToolbarBinding(private val rootView: View, @JvmField val toolbar: Toolbar, @JvmField val toolbarTitle: TextView) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWebhubBinding {
            // With no parent, the caller has to attach the root itself, for example as the
            // activity's content. The cast throws if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.activity_webhub, null, false) as LinearLayout
            // The included toolbar's root is found by the include's id, and toolbar and
            // toolbar_title are then searched only within it.
            val bar = root.findViewById<View>(R.id.webhub_toolbar)
            return ActivityWebhubBinding(
                root,
                WebhubToolbarBinding(bar, bar.findViewById(R.id.toolbar), bar.findViewById(R.id.toolbar_title))
            )
        }
    }
}
