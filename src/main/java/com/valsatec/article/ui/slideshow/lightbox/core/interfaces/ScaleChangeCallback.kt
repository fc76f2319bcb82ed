package com.valsatec.article.ui.slideshow.lightbox.core.interfaces

/** Told each new zoom of a lightbox image, with the point it zooms about. */
interface ScaleChangeCallback {
    fun onScaleChanged(newScale: Float, newFocusX: Float?, newFocusY: Float?)
}
