package com.yahoo.android.xray.ui.view

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.yahoo.R
import databinding.ModuleXrayPillViewBinding

/** The holder of a pill: its views, and the image shown while the entity's image loads. */
internal class PillViewHolder(val binding: ModuleXrayPillViewBinding) : RecyclerView.ViewHolder(binding.root) {
    val placeholder: Drawable? = ContextCompat.getDrawable(binding.root.context, R.drawable.xray_pill_image_placeholder)
}
