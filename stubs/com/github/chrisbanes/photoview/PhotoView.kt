// Replacement for PhotoView 2.x (com.github.chrisbanes.photoview, on no Maven registry): the image
// view that the full-screen picture is loaded into; pinch zoom is not rebuilt.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
