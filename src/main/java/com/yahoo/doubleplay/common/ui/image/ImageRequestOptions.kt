package com.yahoo.doubleplay.common.ui.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.yahoo.doubleplay.common.ui.ImageRequest

/**
 * An image load's options beside its placeholder: whether the image is cropped to a circle, what
 * runs once it shows or when it can't be loaded, and whether the plain placeholder stands in
 * meanwhile or after a failure; whether it fades in, what shows for no address, and what is done
 * to the bitmap before it shows.
 */
class ImageRequestOptions : ImageRequest.ImageRequestOptions() {
    var isCircular: Boolean = false

    /** Runs once the image is shown. */
    var onLoadComplete: (() -> Unit)? = null

    /** Runs when the image fails to load. */
    var onLoadFailed: (() -> Unit)? = null

    /** Shows the plain media placeholder while the image comes. */
    var useDefaultPlaceholder: Boolean = false

    /** Shows the plain media placeholder when the image can't be loaded. */
    var useDefaultErrorImage: Boolean = false

    var isFadeIn: Boolean = false

    /** The placeholder, under the name that the stream's cards set it. */
    var placeHolder: Drawable?
        get() = placeholder
        set(value) { placeholder = value }

    /** Shows where the address is null. */
    var fallback: Drawable? = null

    var transform: ((Bitmap) -> Bitmap)? = null
}
