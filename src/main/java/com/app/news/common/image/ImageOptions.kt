package com.app.news.common.image

import android.graphics.drawable.Drawable

/** How an image load by [com.app.news.common.util.ImageLoaders] looks while it comes and what it does when it fails. */
class ImageOptions private constructor() {
    /** The options of one load: fade in, a placeholder, a failure listener. */
    class Builder {
        var fadeIn = false
            private set
        var placeholder: Drawable? = null
            private set
        var errorListener: ErrorListener? = null
            private set

        fun fadeIn(fadeIn: Boolean) = apply { this.fadeIn = fadeIn }

        fun placeholder(placeholder: Drawable?) = apply { this.placeholder = placeholder }

        fun errorListener(listener: ErrorListener?) = apply { errorListener = listener }

        /** Told when the image can't be loaded; true marks the failure as handled. */
        interface ErrorListener {
            fun onError(e: Exception): Boolean
        }
    }
}
