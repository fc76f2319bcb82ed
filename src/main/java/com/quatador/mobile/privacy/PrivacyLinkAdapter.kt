/*
 * Supplies privacy link rows to a list. Each row shows an item's label, an optional icon loaded
 * with Glide and an optional smaller sub-label. links must be assigned before the list asks for
 * rows. Each row view carries a BindingHolder in its tag so a recycled row reuses its binding.
 * Icons go through TextViewDrawableTarget, which sets or clears the label's start drawable.
 */
package com.quatador.mobile.privacy

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

internal class PrivacyLinkAdapter : BaseAdapter() {

    /**
     * Being lateinit, it makes getCount throw if read before it is assigned.
     */
    lateinit var links: ArrayList<PrivacyLinkItem>

    override fun getCount(): Int {
        return links.size
    }

    override fun getItem(position: Int): Any {
        return links[position]
    }

    /**
     * The position serves as the id, so ids aren't stable when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: BindingHolder
        // A new row is inflated and tagged, and a recycled row with a holder is reused. For a
        // recycled view without one, the new binding is stored on that view's tag, while the view
        // returned is the new binding's root.
        if (convertView == null) {
            val binding = androidx.work.impl.model.PrivacyLinkViewBinding.G(LayoutInflater.from(parent.context))
            holder = BindingHolder(binding)
            (binding.b_4 as LinearLayout).tag = holder
        } else if (convertView.tag is BindingHolder) {
            holder = convertView.tag as BindingHolder
        } else {
            val binding = androidx.work.impl.model.PrivacyLinkViewBinding.G(LayoutInflater.from(parent.context))
            holder = BindingHolder(binding)
            convertView.tag = holder
        }

        val tv = holder.binding
        val item = links[position]
        val label = item.label
        val subLabel = item.subLabel
        val iconUrl = item.iconUrl
        val linkView = tv.c_2 as TextView
        linkView.text = label
        // An icon is loaded only when a URL is given; without one any pending load is cancelled and
        // the text view's icon is cleared.
        if (iconUrl != null) {
            val request = com.bumptech.glide.Glide.with(linkView.context)
                .`as`(Drawable::class.java)
                .load(iconUrl)
            // CENTER_INSIDE decodes the icon no larger than needed to fit the text view's size,
            // keeping its aspect ratio.
            val options = com.bumptech.glide.request.RequestOptions()
                .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.CENTER_INSIDE)
            val target = TextViewDrawableTarget(linkView)
            request.apply(options).into(target)
        } else {
            com.bumptech.glide.Glide.with(linkView.context).clear(TextViewDrawableTarget(linkView))
            linkView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        (tv.d as ImageView).setColorFilter(linkView.currentTextColor)
        val subLabelView = tv.e as TextView
        // A null or blank sub-label is hidden with GONE, so it takes no space in the row.
        if (!subLabel.isNullOrBlank()) {
            subLabelView.visibility = View.VISIBLE
            subLabelView.text = subLabel
        } else {
            subLabelView.visibility = View.GONE
        }
        val density = subLabelView.resources.displayMetrics.density
        // textSize is in pixels, and dividing by density turns it back into scaled units. A 32px
        // label on a density 2 screen gives a sub-label of 32 / 2 − 4 = 12.
        val subLabelSizeSP = linkView.textSize / density - 4.0f
        subLabelView.textSize = subLabelSizeSP
        return tv.b_4 as LinearLayout
    }
}

/** Keeps a row's binding on the row's view, so a recycled row is bound again in place. */
internal class BindingHolder(val binding: androidx.work.impl.model.PrivacyLinkViewBinding)

/** Shows a link's loaded icon at the start of its label. */
internal class TextViewDrawableTarget(private val textView: TextView) :
    com.bumptech.glide.request.target.CustomViewTarget<TextView, Drawable>(textView) {
    override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null)
    }

    /**
     * A failed load leaves whatever drawable the text view already shows.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {}

    /**
     * When Glide clears this target the icon is removed, so a recycled row doesn't keep another
     * link's icon.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }
}
