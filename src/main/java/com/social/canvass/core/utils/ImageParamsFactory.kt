package com.social.canvass.core.utils

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage

/**
 * Where a comment's picture is loaded from and at what size: [create] fits it to the given width,
 * and a height below 1 leaves the height to the picture.
 */
object ImageParamsFactory {
    class RenderParams(val url: String?, val options: RequestOptions)

    @JvmStatic
    fun create(image: ImageMessageDetailsImage, width: Int, height: Int): RenderParams =
        RenderParams(image.url, RequestOptions().override(width, if (height < 1) Target.SIZE_ORIGINAL else height))
}
