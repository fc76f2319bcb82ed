/*
 * Carousel for the Preview display mode, built on CarouselBackPlaceViewBase. It refreshes when the
 * store's mode becomes Preview, never adds an extra camera button, works out the selected entity
 * from store state, and shows the hint only in Preview with more than one entity.
 */
package com.mellabex.arsdk.ui.views.carousel

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.mellabex.arsdk.internal.CarouselBackPlaceViewBase
import com.mellabex.arsdk.ui.views.CaptureButton
import sdk.ar.runtime.state.AppState
import sdk.ar.runtime.state.ObjectEntity

@TargetApi(Build.VERSION_CODES.N)
class CarouselViewBackPlacePreview @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet?,
                                                             defStyleAttr: Int = 0) : CarouselBackPlaceViewBase(context, attrs, defStyleAttr, 0) {


    private var viewCache : HashMap<Int, View?>? = null

    override fun onDisplayModeChanged(displayMode: AppState.ExperienceState.DisplayMode) {
        super.onDisplayModeChanged(displayMode)
        val state = appStateStore.state.experienceState!!
        if (state.mode == AppState.ExperienceState.DisplayMode.Preview) {
            refreshCarousel()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun attachCaptureButton(captureButton: CaptureButton) {
        // Set before the base call, so Preview mode never has the extra camera button.
        hasAdditionalCameraButton = false
        super.attachCaptureButton(captureButton)
    }

    override val selectedObjectEntity: ObjectEntity?
        get() {
            val state = appStateStore.state.experienceState!!
            // Falls back from selected to focused to current. For example, with nothing selected
            // but an entity focused, the focused one is returned.
            return state.selectedEntity ?: state.focusedEntity ?: state.currentEntity
        }

    override fun shouldShowHint(): Boolean {
        val shouldShow = super.shouldShowHint()
        if (!shouldShow) {
            return false
        }
        val state = appStateStore.state.experienceState!!
        val isPreview = state.mode == AppState.ExperienceState.DisplayMode.Preview
        // With only one entity there is nothing to switch between, so the hint stays hidden.
        val hasEnoughEntities = objectEntities.size > 1

        return isPreview && hasEnoughEntities
    }

    override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![i]
        // Null results are not kept as hits, so a missing id is looked up again on every call.
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }

        return view
    }
}
