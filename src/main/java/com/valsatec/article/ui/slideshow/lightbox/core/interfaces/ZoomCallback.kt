package com.valsatec.article.ui.slideshow.lightbox.core.interfaces

/** Told the zoom of a lightbox image when the user's zoom gesture ends. */
interface ZoomCallback {
    fun onScale(scale: Float)
}
