package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionData
import com.quatador.mobile.ads.sponsoredmoments.ui.component.CollectionPostTapActivity

/**
 * The stories content of a full-screen collection card (`SMAdPlacement` binds it on top of the
 * common card fields): the main image and the next four items' images of the collection, and a tap
 * on the collection opens its post-tap screen, which lists every item (the collection is handed on
 * in the holder that `CollectionPostTapActivity` reads).
 */
fun CollectionData.Companion.bindStoriesView(view: View, data: CollectionData, placement: SMAdPlacement) {
    val ad = data as? CollectionAd
    val images = ad?.carouselAssets?.map { it.imageUrl }.orEmpty()
    val main = ad?.largeCardImageUrl ?: images.firstOrNull()
    val slots = listOf(
        SponsoredMomentsId.iv_portrait_collection_main to main,
        SponsoredMomentsId.iv_collection_item_two to images.getOrNull(1),
        SponsoredMomentsId.iv_collection_item_three to images.getOrNull(2),
        SponsoredMomentsId.iv_collection_item_four to images.getOrNull(3),
        SponsoredMomentsId.iv_collection_item_five to images.getOrNull(4)
    )
    for ((id, url) in slots) {
        val imageView = view.findViewById<ImageView>(id) ?: continue
        if (url.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            Glide.with(placement.context).load(url).into(imageView)
        }
    }
    view.findViewById<View>(SponsoredMomentsId.portrait_collection_container)?.setOnClickListener {
        com.google.android.gms.ads.internal.client.p.c = data
        val context = placement.context
        context.startActivity(
            Intent(context, CollectionPostTapActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
