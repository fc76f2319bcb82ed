package com.facebook.fresco.animation.bitmap.preparation

import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.facebook.imagepipeline.platform.PlatformDecoder

/**
 * The image decoder that fresco's dispatch class (`wrapper.a`, its format switch)
 * reads under this shrunk name: the animated GIF ([a_6]), animated WebP ([b_4]) and binary XML
 * ([c_2]) decoders, each optional, and the platform decoder ([d_2]); [k] decodes any other
 * format as a static bitmap.
 */
class c(
    @JvmField val a_6: ImageDecoder?,
    @JvmField val b_4: ImageDecoder?,
    @JvmField val c_2: ImageDecoder?,
    @JvmField val d_2: PlatformDecoder
) {
    fun k(encodedImage: EncodedImage, options: ImageDecodeOptions): CloseableStaticBitmap {
        val bitmapRef = d_2.decodeFromEncodedImageWithColorSpace(encodedImage, options.bitmapConfig, null, null)!!
        try {
            return CloseableStaticBitmap.of(
                bitmapRef, ImmutableQualityInfo.FULL_QUALITY, encodedImage.rotationAngle, encodedImage.exifOrientation
            )
        } finally {
            bitmapRef.close()
        }
    }
}
