package com.yahoo.doubleplay.common.ui.image

import com.yahoo.doubleplay.common.ui.ImageRequest

/**
 * An image load's options beside its placeholder: whether the image is cropped to a circle, what
 * runs once it shows or when it can't be loaded, and whether the plain placeholder stands in
 * meanwhile or after a failure.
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
}
