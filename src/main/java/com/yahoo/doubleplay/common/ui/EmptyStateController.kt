/*
 * Inflates the error layout into a caller-set container and fills it from the builder's resource
 * ids. show and hide both clear the container first, so it holds at most one copy of the layout.
 */
package com.yahoo.doubleplay.common.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R

/**
 * Shows a screen's empty state in [container]: the builder's image and message, and a retry button
 * that calls [retryListener].
 */
class EmptyStateController(private val builder: Builder) {
    var container: ViewGroup? = null
    var retryListener: View.OnClickListener? = null

    class Builder {
        /**
         * The ids are read at each show, so they must be set before it.
         */
        var imageResId = 0
        var messageResId = 0
        var retryButtonResId = 0
    }

    fun show() {
        // Nothing is shown until a container has been assigned.
        val container = container ?: return
        container.removeAllViews()
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container, which holds only this layout after removeAllViews.
        val view = LayoutInflater.from(container.context).inflate(R.layout.stream_error_item, container, true)
        view.findViewById<ImageView>(R.id.error_image).setImageResource(builder.imageResId)
        view.findViewById<TextView>(R.id.error_message).setText(builder.messageResId)
        view.findViewById<Button>(R.id.error_action).apply {
            setText(builder.retryButtonResId)
            setOnClickListener {
                // Hides before calling the listener, so a retry that fails and calls show again
                // builds a fresh view.
                hide()
                retryListener?.onClick(it)
            }
        }
        container.visibility = View.VISIBLE
    }

    fun hide() {
        container?.removeAllViews()
        container?.visibility = View.GONE
    }
}
