/*
 * Binds a fallback stream item to the stream error layout. The message is always set, the image
 * shows only when the item gives an image resource, and the action button shows only when the item
 * gives action text.
 */
package com.yahoo.news.common.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.viewmodel.FallbackItemViewModel

/** A message in place of a stream, with its image and its retry button when the item has them. */
class ErrorViewHolder(parent: ViewGroup) : ViewEventHolder<FallbackItemViewModel, ViewBinding>(
    LayoutInflater.from(parent.context).inflate(R.layout.stream_error_item, parent, false).let { ViewBinding { it } }
) {
    override fun bind(item: FallbackItemViewModel) {
        val error = item.item
        itemView.findViewById<TextView>(R.id.error_message).text = error.message
        itemView.findViewById<ImageView>(R.id.error_image).apply {
            visibility = if (error.imageResource != null) View.VISIBLE else View.GONE
            error.imageResource?.let { setImageResource(it) }
        }
        itemView.findViewById<Button>(R.id.error_action).apply {
            visibility = if (error.action != null) View.VISIBLE else View.GONE
            text = error.action
            // The listener is built from the error bound now, so each bind replaces the listener
            // left by the previous item.
            setOnClickListener(ErrorViewHolderBindClickListener(error))
        }
    }
}
