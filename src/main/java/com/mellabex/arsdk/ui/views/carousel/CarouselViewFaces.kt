/*
 * Carousel view that inflates its layout, attaches a capture-button touch listener to the button's
 * backing frame, and allows capture only in AR display mode, switching to a single-item,
 * camera-icon-only look when the display holds one item.
 */
package com.mellabex.arsdk.ui.views.carousel

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mellabex.arsdk.base.CarouselViewBase
import com.mellabex.arsdk.ui.views.CaptureButton
import com.yahoo.mobile.client.android.yahoo.R
import engine.ar.sdk.core.AppState
import engine.ar.sdk.ui.views.carousel.CaptureButtonTouchListener

@TargetApi(Build.VERSION_CODES.N)
class CarouselViewFaces @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : CarouselViewBase(context, attrs, defStyleAttr, 0) {
    init {
        inflate(context, R.layout.carousel_view, this)
        findViewById<FrameLayout>(R.id.back_place_carousel_capture_button).setOnTouchListener(CaptureButtonTouchListener(this))
    }

    override fun onDisplayModeChanged(displayMode: AppState.AppDisplay.Mode) {
        super.onDisplayModeChanged(displayMode)
        // Base handling runs first; only the Ar mode also calls enterArMode, and other modes get
        // nothing extra.
        if (displayMode == AppState.AppDisplay.Mode.Ar) {
            enterArMode()
        }
    }

    override fun bindCaptureButton(captureButton: CaptureButton) {
        super.bindCaptureButton(captureButton)
        // appDisplay is read with !!, so a null display state throws here; only exactly one item
        // turns on the single-item presentation.
        if (appStateStore.state.appDisplay!!.items.size == 1) {
            this.setOnlySingleItem(true)
            this.setOnlyCameraIcon(true)
        }
    }

    override fun isCaptureEnabled(): Boolean {
        // Capture needs both the base check and Ar mode.
        return super.isCaptureEnabled() && appStateStore.state.appDisplay!!.mode == AppState.AppDisplay.Mode.Ar
    }
}
