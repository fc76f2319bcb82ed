/*
 * Carousel for placing objects in AR mode, built on CarouselBackPlaceViewBase. It refreshes when
 * the store's display mode becomes Ar. attachCaptureButton decides the camera-button and
 * single-item flags before the base setup runs, then subscribes to scene objects, the selected
 * entity and carousel-item selections. Scene object changes are tallied per entity so that only
 * carousel rows whose renderable count changed are redrawn. The hint shows only in AR while a
 * plane is tracked and places exist or are not being generated.
 */
package com.mellabex.arsdk.ui.views.carousel

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mellabex.arsdk.internal.CarouselBackPlaceViewBase
import com.mellabex.arsdk.ui.views.CaptureButton
import com.yahoo.mobile.client.android.yahoo.R
import sdk.ar.runtime.state.AppAction
import sdk.ar.runtime.state.AppState
import sdk.ar.runtime.state.ArRenderable
import sdk.ar.runtime.state.CarouselItemSelectedAction
import sdk.ar.runtime.state.ObjectEntity
import sdk.ar.runtime.state.PlaneTrackingState
import sdk.ar.runtime.state.SdkEnvironment
import sdk.ar.runtime.state.SelectObjectEntityAction
import sdk.ar.runtime.state.Store

@TargetApi(Build.VERSION_CODES.N)
class CarouselViewBackPlaceAr @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet?,
                                                        defStyleAttr: Int = 0) : CarouselBackPlaceViewBase(context, attrs, defStyleAttr, 0) {

    /**
     * Created on first lookup and maps view ids to findViewById results.
     */
    private var viewCache : HashMap<Int, View?>? = null

    init {
        val state = appStateStore.state.experienceState!!
        // With the nonAr option, touches on the capture button frame go to the AR scene view, and
        // the listener returns whatever forwardTouchEvent returns.
        if (state.options.nonAr) {
            (findCachedView(R.id.back_place_carousel_capture_button) as FrameLayout).setOnTouchListener { _, event ->
                arFragment.arSceneView.forwardTouchEvent(event)
            }
        }
    }

    override fun onDisplayModeChanged(displayMode: AppState.ExperienceState.DisplayMode) {
        super.onDisplayModeChanged(displayMode)
        val state = appStateStore.state.experienceState!!
        // The mode is read from the store, not from the parameter.
        if (state.mode == AppState.ExperienceState.DisplayMode.Ar) {
            refreshCarousel()
            handleSelectedCarouselObjectEntity(selectedObjectEntity)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun attachCaptureButton(captureButton: CaptureButton) {
        val state = appStateStore.state.experienceState!!
        // An extra camera button is offered only when the experience is not nonAr.
        hasAdditionalCameraButton = !state.options.nonAr

        val updatedState = appStateStore.state.experienceState!!
        // A single entity with no extra camera button switches to the single-item layout. The
        // flags are set before the base call runs.
        if (updatedState.entities.size == 1
            && !hasAdditionalCameraButton) {
            onlySingleItem = true
            onlyCameraIcon = false
        }
        super.attachCaptureButton(captureButton)

        // The changes subscription passes both the new and the previous scene entity lists to the
        // handler.
        subscriptions += appStateStore.subscribeResultSelectorChanges(SceneObjectsSelector, this::handleSceneObjectsChanged)
        subscriptions += appStateStore.subscribeResultSelector(SelectedEntitySelector, this::handleSelectedCarouselObjectEntity)

        // The trigger is registered for CarouselItemSelectedAction only, and in debug builds any
        // other action fails the assertion.
        subscriptions += appStateStore.subscribeTrigger({ _: Store<AppState>, action: AppAction ->
            if (action !is CarouselItemSelectedAction && SdkEnvironment.isDebug) {
                error("[ARSDK] Assertion failed")
            }
            val renderable = (action as CarouselItemSelectedAction).renderable
            if (renderable != null) {
                val state1 = appStateStore.state.experienceState!!
                // With placeOnFocus, selection is dispatched only when the item's entity differs
                // from the current one and is still among the experience's entities.
                if (state1.options.placeOnFocus
                    && selectedObjectEntity != renderable.objectEntity
                    && state1.entities.find { it == renderable.objectEntity } != null) {
                    appStateStore.dispatch(SelectObjectEntityAction(renderable.objectEntity))
                }
            }
        }, CarouselItemSelectedAction::class)
    }

    override fun shouldShowHint(): Boolean {
        val shouldShow = super.shouldShowHint()
        if (!shouldShow) {
            return false
        }
        val state = appStateStore.state.experienceState!!
        val isAr = state.mode == AppState.ExperienceState.DisplayMode.Ar
        val isTracking = state.plane.trackingState == PlaneTrackingState.Tracking
        // Places count as available when generation is not under way (ratio null) or at least one
        // scene entity already exists.
        val hasPlaces = state.generatingPlacesRatio == null || state.sceneEntities.isNotEmpty()

        return isAr && isTracking && hasPlaces
    }

    override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null result is stored too, but it is looked up again on the next call because null
        // reads as a miss.
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }

        return view
    }

    private fun handleSceneObjectsChanged(renderables: List<ArRenderable>,
                                          previousRenderables: List<ArRenderable>) {
        // Maps each entity to a pair of counts: renderables now and renderables before. For
        // example, A with two now and one before gives (2, 1) and its row is refreshed, while B
        // with (1, 1) is left alone.
        val countByObjectEntity = mutableMapOf<ObjectEntity, Pair<Int, Int>>()
        renderables.forEach {
            if (!countByObjectEntity.containsKey(it.objectEntity)) {
                countByObjectEntity[it.objectEntity] = 1 to 0
            } else {
                countByObjectEntity[it.objectEntity] = countByObjectEntity[it.objectEntity]!!.copy(first = countByObjectEntity[it.objectEntity]!!.first + 1)
            }
        }

        previousRenderables.forEach {
            if (!countByObjectEntity.containsKey(it.objectEntity)) {
                countByObjectEntity[it.objectEntity] = 0 to 1
            } else {
                countByObjectEntity[it.objectEntity] = countByObjectEntity[it.objectEntity]!!.copy(second = countByObjectEntity[it.objectEntity]!!.second + 1)
            }
        }

        // If the selected entity had no renderable in the previous list, selection handling runs
        // again for it.
        selectedObjectEntity?.let { selectedObjectEntity ->
            if (previousRenderables.find { previousRenderable ->
                previousRenderable.objectEntity == selectedObjectEntity
            } == null) {
                this.handleSelectedCarouselObjectEntity(selectedObjectEntity)
            }
        }

        countByObjectEntity.forEach { (objectEntity, renderablesCountTuple) ->
            if (renderablesCountTuple.first != renderablesCountTuple.second) {
                val adapter = recyclerView.adapter
                // Adapter positions are one past the entity's index in objectEntities. An entity
                // missing from that list gives indexOf -1, which becomes position 0.
                adapter?.notifyItemChanged(objectEntities.indexOf(objectEntity) + 1)
            }
        }
    }

    /**
     * Returns the scene entities and throws through !! when no experience state exists.
     */
    object SceneObjectsSelector: (AppState) -> List<ArRenderable> {
        override fun invoke(p1: AppState): List<ArRenderable> {
            return p1.experienceState!!.sceneEntities
        }
    }

    /**
     * Returns the selected entity, or null, from the experience state, which must not be null.
     */
    object SelectedEntitySelector: (AppState) -> ObjectEntity? {
        override fun invoke(p1: AppState): ObjectEntity? {
            return p1.experienceState!!.selectedEntity
        }
    }
}
