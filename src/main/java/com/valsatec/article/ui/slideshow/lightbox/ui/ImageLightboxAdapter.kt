package com.valsatec.article.ui.slideshow.lightbox.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ScaleChangeCallback
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ZoomCallback
import com.valsatec.article.ui.viewmodel.SlideViewModel

/**
 * The lightbox's pages: one zoomable image a slide, each telling the screen of its zoom.
 * [scaleState] holds the zoom (scale, focus x, focus y) that the screen had before it was recreated.
 */
internal class ImageLightboxAdapter(
    var slideItems: List<SlideViewModel.SlideItem>,
    private val scaleListener: ScaleChangeCallback,
    private val zoomListener: ZoomCallback,
    val scaleState: List<Float?>
) : RecyclerView.Adapter<ImageLightboxAdapter.ImageViewHolder>() {

    class ImageViewHolder(val imageView: ImageLightboxView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val imageView = ImageLightboxView(parent.context, null)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setOnScaleChangedListener(scaleListener)
        imageView.setOnZoomStoppedListener(zoomListener)
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val slideItem = slideItems[position]
        holder.imageView.contentDescription = slideItem.headline
        Glide.with(holder.imageView).load(slideItem.image.url).into(holder.imageView)
    }

    override fun getItemCount(): Int = slideItems.size
}
