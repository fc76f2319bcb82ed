/*
 * Shows a horizontal carousel of object entities with a draggable chevron that can fold the list
 * into a single collapsed button. Touches go through a ViewDragHelper on the chevron's drag
 * container, and each chevron move fades and shrinks the list in setAnimatedState. Once the
 * chevron settles or is released past 30% of its travel in the PENDING_COLLAPSE state,
 * collapseCarousel commits the collapse: it dispatches CollapseAction, hides the list and chevron,
 * and pops in the collapsed button. expand reverses this and reselects the entity remembered at
 * collapse. dragState, dragProgress and maxDragDistance are shared by the drag callback,
 * computeScroll and the click handlers, and maxDragDistance stays 0 until the first layout.
 */
package com.mellabex.arsdk.ui.views.carousel

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.arsdk.base.BaseArView
import kotlin.math.max
import kotlin.math.min
import sdk.lib.core.DimenIds
import sdk.lib.core.LayoutIds
import sdk.lib.core.ViewIds
import sdk.lib.core.common.ClearSelectionAction
import sdk.lib.core.common.CollapseAction
import sdk.lib.core.common.DisplayState
import sdk.lib.core.common.ImageLoader
import sdk.lib.core.common.ObjectEntity
import sdk.lib.core.common.ObjectPlacement
import sdk.lib.core.common.PlaceObjectAction
import sdk.lib.core.common.SelectObjectAction
import sdk.lib.core.services.analytics.Analytics
import sdk.lib.core.services.analytics.AnalyticsEvent
import sdk.lib.core.ui.views.carousel.ImageLoaderFactory
import sdk.lib.core.ui.views.carousel.SceneCache

@TargetApi(24)
class CarouselViewBackPlace : BaseArView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr, 0) {

        View.inflate(context, LayoutIds.carousel_view, this) // main view of this class
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = CarouselAdapter()
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter
        // Index 0 makes a chevron tap slide the carousel toward collapse, and index 1 makes the
        // collapsed button expand it again.
        findViewById<FrameLayout>(ViewIds.chevron).setOnClickListener(ClickHandler(0, this))
        findViewById<ImageButton>(ViewIds.carousel_collapsed_button)
            .setOnClickListener(ClickHandler(1, this))

        // The drag container is the helper's parent, so the chevron inside it is the view being
        // captured. Bottom edge tracking is switched on, but onEdgeDragStarted does nothing, so
        // edge drags capture nothing by themselves.
        dragHelper = ViewDragHelper.create(findViewById(ViewIds.chevronDragContainer), 1f, DragHelperCallback())
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM)
    }

    /**
     * The new value is stored first and then forced to null when the app state is inactive. Only
     * when the effective value differs are the old and new rows rebound, so their border and
     * corner radius update. For example, moving from A to B rebinds both A's row and B's row.
     */
    override var selectedObjectEntity: ObjectEntity? = null
        set(w1) {
            val w2 = field
            field = w1

            if (!appStateStore.stateHolder.appState!!.active) {
                field = null
            }

            if (w2 != field) {
                if (w2 != null) {
                    recyclerView.adapter?.notifyItemChanged(objectEntities.indexOf(w2))
                }
                selectedObjectEntity?.let {
                    recyclerView.adapter?.notifyItemChanged(objectEntities.indexOf(it))
                }
            }
        }

    /**
     * A new carousel starts fully open, with the chevron at the top of its drag range.
     */
    private var dragState = DragState.EXPANDED
    private val dragHelper: ViewDragHelper
    /**
     * This is the chevron's vertical travel in pixels, and dragProgress is its top divided by this
     * value, where 0 means fully open and 1 means fully dragged down.
     */
    private var maxDragDistance: Int = 0
    private var dragProgress: Float = 0f
    private val sceneCache = SceneCache()
    /**
     * Holds the selection captured at collapse so that expand can dispatch it again.
     */
    private var lastSelectedEntity: ObjectEntity? = null

    /**
     * Handing interception to the drag helper lets a drag that starts on the chevron take the
     * gesture away from child views such as the list.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The travel is the container height minus the chevron height. For example, a 300px
        // container with a 60px chevron gives 240.
        maxDragDistance = findViewById<FrameLayout>(ViewIds.chevronDragContainer).height -
            findViewById<FrameLayout>(ViewIds.chevron).height
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * On each frame continueSettling advances the settle animation and asks for another frame
     * while it runs. Once it stops, the list fade and scale are recomputed from the chevron's
     * final top. The collapse check runs on every call, so a pending collapse commits as soon as
     * progress passes the threshold.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            setAnimatedState(findViewById(ViewIds.chevron))
        }

        collapseCarousel()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only events over the drag container are forwarded, plus ACTION_UP from anywhere, so that
        // a drag released outside the container still reaches onViewReleased. Returning false for
        // misses lets those touches pass on.
        val isViewHit = dragHelper.isViewUnder(
            findViewById(ViewIds.chevronDragContainer),
            ev.x.toInt(),
            ev.y.toInt())
        if (isViewHit || ev.actionMasked == MotionEvent.ACTION_UP) {
            dragHelper.processTouchEvent(ev)
        }
        return isViewHit
    }

    fun updateChevronVisibility() {
        // In AR mode the carousel is forced open without analytics and the chevron is hidden.
        // Preview mode shows the chevron, and other states leave it unchanged.
        when (appStateStore.stateHolder.appState!!.displayState) {
            DisplayState.ArMode -> {
                if (dragState != DragState.EXPANDED) {
                    expand(false)
                }
                findViewById<FrameLayout>(ViewIds.chevron).visibility = View.GONE
            }

            DisplayState.PreviewMode -> {
                findViewById<FrameLayout>(ViewIds.chevron).visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    /**
     * The loader is created on first use, which is the first bind that has an image path.
     */
    private val imageLoader: ImageLoader by lazy(ImageLoaderFactory(this))

    private fun setAnimatedState(chevron: View) {
        // Before the first layout the distance is 0, and this guard keeps the float division from
        // producing infinity or NaN.
        if (maxDragDistance == 0) {
            return
        }

        val top = findViewById<FrameLayout>(ViewIds.chevronDragContainer).top
        // For example, a chevron top of 120 with a travel of 240 gives progress 0.5, so the
        // container and list fade to alpha 0.5 and the list scales to half size.
        dragProgress = chevron.top.toFloat() / maxDragDistance.toFloat()
        val alpha = 1f - dragProgress
        findViewById<FrameLayout>(ViewIds.chevronDragContainer).alpha = alpha
        recyclerView.alpha = alpha
        recyclerView.scaleX = alpha
        recyclerView.scaleY = alpha
    }

    private fun collapseCarousel() {
        // The collapse commits only once: setting COLLAPSED stops computeScroll and onViewReleased
        // from repeating it. With a travel of 240 the threshold is a chevron top above 72.
        if (dragState == DragState.PENDING_COLLAPSE && dragProgress > 0.3f) {
            dragState = DragState.COLLAPSED
            // The selection is captured before CollapseAction is dispatched, so expand can restore
            // it afterwards.
            lastSelectedEntity = selectedObjectEntity
            appStateStore.dispatch(CollapseAction())
            findViewById<FrameLayout>(ViewIds.chevron).visibility = View.GONE
            // togglecollapse
            findViewById<ImageButton>(ViewIds.carousel_collapsed_button).apply {
                visibility = View.VISIBLE
                // The button scales around its own centre from 10% to full size. The overshoot
                // tension of 2 over 300 ms gives it a short bounce.
                val scaleAnimation = ScaleAnimation(
                    0.1f, // from
                    1f, // target
                    0.1f,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                scaleAnimation.duration = 300;
                scaleAnimation.interpolator = OvershootInterpolator(2f)
                findViewById<ImageButton>(ViewIds.carousel_collapsed_button).startAnimation(scaleAnimation)
            }
            recyclerView.visibility = View.GONE
            Analytics.track(AnalyticsEvent.arCarouselCollapsed)
        }
    }

    /**
     * Runs only in AR mode and only while the app state is active. When a placement exists and the
     * scene holds at most one object, the carousel is collapsed. Any focused entity is then
     * dispatched for placement.
     */
    fun updateSelectionState() {
        if (appStateStore.stateHolder.appState!!.displayState != DisplayState.ArMode) {
            return
        }

        if (!appStateStore.stateHolder.appState!!.active) {
            return
        }

        if (appStateStore.stateHolder.appState!!.displayState == DisplayState.ArMode
            && appStateStore.stateHolder.appState!!.scene.objects.size <= 1
            && appStateStore.stateHolder.appState!!.placements.isNotEmpty()
        ) {
            appStateStore.dispatch(CollapseAction())
        }

        appStateStore.stateHolder.appState?.focusedEntity?.let {
            appStateStore.dispatch(PlaceObjectAction(it))
        }
    }

    override fun onDisplayStateChanged(newDisplayState: DisplayState) {
        // refreshState runs first, so the selection and chevron logic read state that is already
        // refreshed.
        refreshState()
        updateSelectionState()
        updateChevronVisibility()
        return
    }

    fun expand(track: Boolean) {
        // When progress is exactly 0 the chevron sits at the top, so the call marks
        // PENDING_COLLAPSE and slides to the bottom, and computeScroll then performs the collapse.
        // Any other progress leads to the expand steps below.
        if (dragProgress == 0f) {
            dragState = DragState.PENDING_COLLAPSE
            smoothSlideTo(1f)
            return
        }

        lastSelectedEntity?.let {
            appStateStore.dispatch(SelectObjectAction(it))
        }

        findViewById<FrameLayout>(ViewIds.chevron).visibility = View.VISIBLE
        // toggle collapse
        findViewById<ImageButton>(ViewIds.carousel_collapsed_button).visibility = View.GONE
        recyclerView.visibility = View.VISIBLE

        dragState = DragState.EXPANDED
        smoothSlideTo(0f)

        if (track) Analytics.track(AnalyticsEvent.arCarouselExpanded)
    }

    /**
     * The target top is the offset times the travel plus the container's top padding. For example,
     * an offset of 1 with a travel of 240 and padding of 8 gives 248. The chevron keeps its
     * current left. A true result means motion has started, and the posted invalidation drives
     * computeScroll.
     */
    private fun smoothSlideTo(slideOffset: Float): Boolean {
        val topBound =
            findViewById<FrameLayout>(ViewIds.chevronDragContainer).paddingTop
        val y = (slideOffset * maxDragDistance + topBound).toInt()
        if (dragHelper.smoothSlideViewTo(findViewById(ViewIds.chevron),
                findViewById<FrameLayout>(ViewIds.chevron).left, y))
        {
            ViewCompat.postInvalidateOnAnimation(this)
            return true
        }

        return false
    }

    /**
     * Counts each entity's placements before and after, and rebinds only those rows whose count
     * changed. For example, old [A, A, B] and new [A, B] gives A (2, 1), which is rebound, and B
     * (1, 1), which is skipped. When nothing remains placed and nothing is pending, the first
     * entity is selected and the carousel is reopened.
     */
    private fun notifyChangedItems(
        oldPlacements: List<ObjectPlacement>,
        newPlacements: List<ObjectPlacement>
    ) {
        val mergedMap = mutableMapOf<ObjectEntity, Pair<Int, Int>>()

        for (old in oldPlacements) {
            val entity = old.entity
            if (entity !in mergedMap) {
                mergedMap.put(entity, Pair(1, 0))
            } else {
                val current = mergedMap[entity]!!
                mergedMap.put(entity, Pair(current.component1() + 1, current.component2()))
            }
        }

        for (new in newPlacements) {
            val entity = new.entity
            if (entity !in mergedMap) {
                mergedMap.put(entity, Pair(0, 1))
            } else {
                val current = mergedMap[entity]!!
                mergedMap.put(entity, Pair(current.component1(), current.component2() + 1))
            }
        }

        for (entry in mergedMap) {
            if (entry.value.component1() != entry.value.component2()) {
                recyclerView.adapter?.notifyItemChanged(objectEntities.indexOf(entry.key))
            }
        }

        if (newPlacements.isEmpty()) {
            val pendingPlacement = appStateStore.stateHolder.appState!!.pendingPlacement
            if (pendingPlacement == null) {
                appStateStore.dispatch(SelectObjectAction(appStateStore.stateHolder.appState!!.entities[0]))
                if (dragState != DragState.EXPANDED) {
                    expand(false)
                }
                return
            }
        }
    }

    /**
     * While the state is COLLAPSED the chevron cannot be captured. PENDING_COLLAPSE marks a slide
     * toward the bottom that collapseCarousel will finish.
     */
    private enum class DragState {
        COLLAPSED, PENDING_COLLAPSE, EXPANDED
    }

    /**
     * A non-null entity is placed only while the app state is active and in AR mode. An active
     * state in any other mode does nothing, and a null entity or an inactive state clears the
     * selection.
     */
    private fun onEntitySelected(entity: ObjectEntity?) {
        if (entity != null && appStateStore.stateHolder.appState!!.active) {
            if (appStateStore.stateHolder.appState?.displayState == DisplayState.ArMode) {
                appStateStore.dispatch(PlaceObjectAction(entity))
            }
        } else {
            appStateStore.dispatch(ClearSelectionAction)
        }
    }

    private inner class DragHelperCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, id: Int): Boolean {
            // While the carousel is collapsed the chevron cannot be dragged, so only the collapsed
            // button can reopen it.
            return dragState != DragState.COLLAPSED
        }

        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            return
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return maxDragDistance
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Returning left minus dx gives back the view's current left, which cancels all
            // horizontal movement.
            val paddingLeft = left - dx
            return paddingLeft
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val topBound = child.paddingTop
            val bottomRange = maxDragDistance
            // Keeps the top between the chevron's own top padding and the travel. For example,
            // with padding 8 and travel 240, a top of 300 becomes 240 and a top of 2 becomes 8.
            return min(max(top, topBound), bottomRange)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            var settleY = findViewById<FrameLayout>(ViewIds.chevronDragContainer).paddingTop
            dragState = DragState.EXPANDED

            // The && binds before the ||, so any downward fling collapses, and so does a still
            // release past 30%. An upward fling always reopens, even at progress 0.9.
            if (yvel > 0 || yvel == 0f && dragProgress > 0.3f) {
                settleY += maxDragDistance
                dragState = DragState.PENDING_COLLAPSE
            }
            if (dragHelper.settleCapturedViewAt(releasedChild.left, settleY))
                ViewCompat.postInvalidateOnAnimation(this@CarouselViewBackPlace)

            // Collapses right away when the release is already past the threshold. Otherwise
            // computeScroll commits it once the settle carries progress over 30%.
            collapseCarousel()
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            // Each drag step updates the fade and scale to follow the chevron.
            setAnimatedState(changedView)
        }
    }

    override fun shouldHandleTouch(): Boolean {

        // Touches are handled only when the base class allows them and the display is in preview
        // or AR mode.
        if (super.shouldHandleTouch()) {

            return when (appStateStore.stateHolder.appState!!.displayState) {
                DisplayState.PreviewMode, DisplayState.ArMode -> true
                else -> false
            }

        }

        return false
    }

    private inner class CarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemId(position: Int): Long {
            // Stable ids come from the entity id's hash, so notifyItemChanged rebinds the same
            // holder and the border can animate.
            return objectEntities[position].id.hashCode().toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_view_carousel, parent, false) as ViewGroup

            val imageView = view.findViewById<ImageView>(ViewIds.item_view_image)
            val borderView = view.findViewById<View>(ViewIds.item_view_border)
            val viewHolder = ItemViewHolder(view, imageView, borderView)
            // Tapping a row collapses and then selects its entity. A holder that has never been
            // bound ignores the tap apart from the haptic feedback.
            viewHolder.itemView.setOnClickListener {
                viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                viewHolder.boundEntity?.let {
                    appStateStore.dispatch(CollapseAction())
                    appStateStore.dispatch(SelectObjectAction(it))
                }

            }

            return viewHolder
        }

        override fun getItemCount(): Int {
            return objectEntities.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ItemViewHolder
            val w = objectEntities[position]
            val placementCount = appStateStore.stateHolder.appState!!.placements
                .filter { it.entity == w }.size
            val isObjectSelected = w.id == selectedObjectEntity?.id
            // An entity counts as placed once its placements reach requiredCount, and its image is
            // then dimmed to half. For example, with requiredCount 2 and one placement the image
            // stays fully opaque.
            val isObjectPlaced = placementCount >= w.requiredCount
            // If the view is still bound to the same entity selection changes will be animated.
            if (viewHolder.boundEntity == w) {
                // Cancelling first means reverse and start both begin from the border's current
                // alpha, not from a half-finished animation.
                viewHolder.borderAnimator.cancel()
                if (!isObjectSelected) {
                    if (viewHolder.selected) {
                        viewHolder.borderAnimator.reverse()
                    } else {
                        viewHolder.borderView.background.alpha = 0
                    }
                } else if (!viewHolder.selected) {
                    viewHolder.borderAnimator.start()
                } else {
                    viewHolder.borderView.background.alpha = 255
                }
            } else {
                // When a holder is bound to a different entity the border jumps straight to its
                // final alpha with no animation.
                viewHolder.borderView.background.alpha = if (isObjectSelected) 255 else 0
            }
            viewHolder.boundEntity = w
            viewHolder.selected = isObjectSelected
            // The card corner radius switches between the selected and normal dimensions.
            if (viewHolder.selected) {
                viewHolder.itemContainer.findViewById<CardView>(ViewIds.item_view_carousel_object_card).apply {
                    radius = this@CarouselViewBackPlace.resources.getDimensionPixelSize(DimenIds.object_carousel_rounded_corner_radius_selected).toFloat()
                }
            }else {
                viewHolder.itemContainer.findViewById<CardView>(ViewIds.item_view_carousel_object_card).apply {
                    radius = this@CarouselViewBackPlace.resources.getDimensionPixelSize(DimenIds.object_carousel_rounded_corner_radius).toFloat()
                }
            }
            viewHolder.imageView.alpha = if (isObjectPlaced) 0.5f else 1f
            // Clearing the drawable when there is no image file keeps a recycled holder from
            // showing the previous entity's bitmap.
            val imagePath = w.image?.file()?.absolutePath ?: run {
                viewHolder.imageView.setImageDrawable(null)
                return
            }
            imageLoader.loadBitmap(imagePath, true) { bitmap -> viewHolder.imageView.setImageBitmap(bitmap) }
        }
    }

    /**
     * selected and boundEntity record what the holder last showed, so the next bind can tell
     * whether to animate the border.
     */
    private inner class ItemViewHolder(
        val itemContainer: ViewGroup,
        val imageView: ImageView,
        val borderView: View
    ) : RecyclerView.ViewHolder(itemContainer) {
        var selected = false
        var boundEntity: ObjectEntity? = null
        val borderAnimator: ObjectAnimator

        init {
            // The animator fades the border background's alpha from 0 to 255, and reverse fades it
            // back out.
            borderAnimator = ObjectAnimator.ofInt(borderView.background, "alpha", 0, 255)
            borderView.background.alpha = 0
        }
    }

    /**
     * A nested class that reaches the owner's private drag state through the owner reference. An
     * index other than 0 or 1 does nothing.
     */
    class ClickHandler(private val index: Int, private val owner: CarouselViewBackPlace) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    owner.dragState = DragState.PENDING_COLLAPSE
                    owner.smoothSlideTo(1f)
                }
                1 -> {
                    owner.expand(true)
                }
            }
        }
    }

}
