package com.quatador.mobile.ads.sponsoredmoments.panorama

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * The panorama (and image-only) ad image. It remembers whether the user has touched it, so the
 * placement stops panning it with the scroll once the user took over.
 */
class SMTouchPointImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var isTouched = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            isTouched = true
        }
        return super.onTouchEvent(event)
    }
}
