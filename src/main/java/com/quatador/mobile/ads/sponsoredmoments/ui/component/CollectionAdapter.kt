/*
 * Backs a grid of a collection ad's carousel assets. Each cell gets its headline text and a
 * thumbnail loaded by Glide. The item list is read again from the data on each access, so the
 * count and the cells follow the current carousel assets. Data that is not a CollectionAd gives an
 * empty grid.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.LayoutIds
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionData

/**
 * The grid of a collection ad's post-tap screen (used by `CollectionPostTapActivity`): one
 * cell per item of the collection, with its image and headline.
 */
class CollectionAdapter(private val activity: Activity, private val data: CollectionData) : BaseAdapter() {
    /**
     * This is a getter, not a stored list. Each call casts the data again and reads
     * carouselAssets. A non-CollectionAd or a null list yields an empty list, and getCount returns
     * 0.
     */
    private val items: List<CollectionAd.CarouselAsset>
        get() = (data as? CollectionAd)?.carouselAssets ?: emptyList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled cell when the grid passes one. Otherwise it inflates the item layout
        // with attachToRoot false, because the grid adds the view itself.
        val view = convertView
            ?: LayoutInflater.from(activity).inflate(LayoutIds.collection_posttap_item, parent, false)
        val item = items[position]
        view.findViewById<TextView>(SponsoredMomentsId.tv_collection_posttap_item_title)?.text = item.headline
        // The safe calls skip a missing title or thumb view. A recycled cell gets a fresh Glide
        // load into the same ImageView, which replaces that view's earlier request.
        view.findViewById<ImageView>(SponsoredMomentsId.iv_collection_posttap_item_thumb)?.let {
            Glide.with(activity).load(item.imageUrl).into(it)
        }
        return view
    }
}
