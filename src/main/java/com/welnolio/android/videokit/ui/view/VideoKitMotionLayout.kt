/*
 * A MotionLayout that takes over a vertical drag starting inside an attached video view once it
 * passes a quarter of the touch slop. While it holds the drag, it disables the current transition
 * and relays the finger movement upward as nested scroll. It also sits between nested-scrolling
 * children and its own ancestors: it offers each child's scroll to the ancestors first through
 * NestedScrollingChildHelper, then lets MotionLayout handle what is left. setTransition must run
 * before setTransitionEnabled has any effect, and progress survives state saving through
 * SavedState.
 */
package com.welnolio.android.videokit.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.IdRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.math.abs

class VideoKitMotionLayout(context: Context, attrs: AttributeSet): MotionLayout(context, attrs) {
	/**
	 * Writes the superclass state and then one float; the parcel constructor reads them back in
	 * that same order, so the two must stay in step.
	 */
	class SavedState : BaseSavedState {
		var progress: Float = 0F
		constructor(superState: Parcelable) : super(superState)
		constructor(parcel: Parcel) : super(parcel) {
			progress = parcel.readFloat()
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			super.writeToParcel(parcel, flags)
			parcel.writeFloat(progress)
		}

		/**
		 * Parcelable finds this companion by the name CREATOR when rebuilding a SavedState from a
		 * parcel.
		 */
		companion object CREATOR : Parcelable.Creator<SavedState> {
			override fun createFromParcel(parcel: Parcel): SavedState {
				return SavedState(parcel)
			}

			override fun newArray(size: Int): Array<SavedState?> {
				return arrayOfNulls(size)
			}
		}

	}
	/**
	 * Raw screen Y of the last DOWN or MOVE seen. Intercept and touch handling share it, so each
	 * move is measured from the event before it.
	 */
	private var lastTouchY = 0F
	private val touchSlop: Int
	/**
	 * Isolates nested scrolling to this view's ancestors. It is enabled in init, because the
	 * helper's start and dispatch calls do nothing while nested scrolling is disabled.
	 */
	private val nestedScrollingHelper = NestedScrollingChildHelper(this)
	/**
	 * -1 means setTransition has not been called yet; setTransitionEnabled skips that case.
	 */
	@IdRes private var transitionId: Int = -1
	private var videoView: VideoView? = null

	init {
		nestedScrollingHelper.isNestedScrollingEnabled = true
		touchSlop = ViewConfiguration.get(context).scaledTouchSlop
	}

	fun setVideoView(videoView: VideoView) {
		this.videoView = videoView
	}

	/**
	 * Uses raw coordinates because getLocationOnScreen reports screen positions, and the bounds
	 * test includes the edges. With no video view attached, or a touch outside it, MotionLayout
	 * decides the interception on its own.
	 */
	override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
		// Whether the touch falls inside the video view's on-screen bounds
		val bounds = videoView?.let {
			val location = IntArray(2)
			it.getLocationOnScreen(location)
			(event.rawX >= location[0] && event.rawX <= location[0] + it.width) && (event.rawY >= location[1] && event.rawY <= location[1] + it.height)
		} ?: false
		if (!bounds) return super.onInterceptTouchEvent(event)
		return when (event.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				lastTouchY = event.rawY
				false
			}
			MotionEvent.ACTION_MOVE -> {
				// Integer division sets the threshold: a touchSlop of 16 px gives 4, so a 5 px
				// step intercepts and a 4 px step does not. A slop below 4 gives 0, so any
				// vertical movement intercepts.
				val shouldIntercept = abs(lastTouchY - event.rawY) > touchSlop / 4
				// Updated even when not intercepting, so the test compares consecutive moves and
				// not the distance from ACTION_DOWN.
				lastTouchY = event.rawY
				if (shouldIntercept) {
					// The transition stays disabled until ACTION_UP or ACTION_CANCEL in onTouchEvent
					// turns it back on.
					setTransitionEnabled(false)
					event.toString()

					// Starting the nested scroll here gives the dispatchNestedScroll calls in
					// onTouchEvent a parent to report to.
					nestedScrollingHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
				}
				// Returning true routes the rest of the gesture to onTouchEvent.
				shouldIntercept
			}
			else -> return false
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		when (event.action) {
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				setTransitionEnabled(true)
				event.toString()
				nestedScrollingHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
			}
			MotionEvent.ACTION_MOVE -> {
				// A finger moving up gives a positive dy: going from 500 to 480 reports 20 px of
				// unconsumed vertical scroll. toInt drops the fraction.
				val dy = lastTouchY - event.rawY
				event.toString()

				nestedScrollingHelper.dispatchNestedScroll(0, 0, 0, dy.toInt(), null, ViewCompat.TYPE_TOUCH, null)
				lastTouchY = event.rawY
			}
		}
		// MotionLayout still gets every event after the nested-scroll handling.
		return super.onTouchEvent(event)
	}

	/**
	 * Ancestors claim their share first, and only the remainder reaches MotionLayout. For example,
	 * if dy is 30 and the ancestors consume 10, super sees 20, and whatever it consumes is added
	 * on top of the 10.
	 */
	override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
		nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type)
		if (consumed[1] != dy) {
			val selfConsumed = IntArray(2)
			super.onNestedPreScroll(target, dx - consumed[0], dy - consumed[1], selfConsumed, type)
			consumed[0] += selfConsumed[0]
			consumed[1] += selfConsumed[1]
		}
	}

	override fun onNestedScroll(
		target: View,
		dxConsumed: Int,
		dyConsumed: Int,
		dxUnconsumed: Int,
		dyUnconsumed: Int,
		type: Int,
		consumed: IntArray
	) {
		// Forwards the child's original values to the ancestors after MotionLayout's own handling,
		// sharing the same consumed array.
		super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
		nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, consumed)
	}

	override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
		val result = super.onStartNestedScroll(child, target, axes, type)
		// Starts nested scrolling with the ancestors no matter what super answered; super's answer
		// alone is returned.
		nestedScrollingHelper.startNestedScroll(axes, type)
		return result
	}

	override fun onStopNestedScroll(target: View, type: Int) {
		super.onStopNestedScroll(target, type)
		nestedScrollingHelper.stopNestedScroll(type)
	}

	override fun setTransition(transitionId: Int) {
		super.setTransition(transitionId)
		// The qualifier is needed because the parameter shadows the field.
		this@VideoKitMotionLayout.transitionId = transitionId
	}

	fun setTransitionEnabled(enabled: Boolean) {
		if (transitionId != -1) {
			getTransition(transitionId).setEnable(enabled)
		}
	}

	override fun onRestoreInstanceState(state: Parcelable?) {
		super.onRestoreInstanceState(state)
		if (state is SavedState) {
			// Other state types still reach super, but progress is only taken from a SavedState.
			progress = state.progress
		}
	}

	override fun onSaveInstanceState(): Parcelable? {
		val superState = super.onSaveInstanceState()
		// When super has no state, null is returned and progress is not saved.
		return superState?.let {
			val savedState = SavedState(superState)
			savedState.progress = progress
			savedState
		}
	}
}
