/*
 * Draws a row of dot views that mirrors the items of a carousel RecyclerView and highlights the
 * current one. populateDots rebuilds the children from an explicit count or the adapter's count,
 * updateSelection then scales and recolors them, and refreshIfChanged rebuilds only when the count
 * differs. All dots share two GradientDrawable instances, one plain and one selected, and the
 * selected dot is recognized by its 0.61 scale. With more than 8 items only a sliding window of
 * dots stays visible, with smaller dots at its edges.
 */
package com.valsatec.article.ui.slideshow.carousel

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDimen
import com.valsatec.article.ui.ArticleUiStyleable

class ArticleUiSdkCarouselIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Animates both axes to the given scale; a null view, such as one from an index past the
         * last child, is ignored.
         */
        private fun setScale(view: View?, scale: Float) {
            view?.animate()?.scaleX(scale)?.scaleY(scale) ?: return
        }
    }

    private var itemCount = 0
    /**
     * Index of the highlighted dot, or -1 after a rebuild when no dot is highlighted yet.
     */
    private var currentPosition = 0
    private val dotDrawable: GradientDrawable
    private val selectedDrawable: GradientDrawable
    var recyclerView: RecyclerView? = null
    /**
     * Both pixel values start at -1 and are set in init, first from dimension resources and then
     * from XML attributes when present.
     */
    var indicatorSize = -1
    var indicatorMargin = -1
    private val adapterObserver = AdapterObserver(this)

    init {
        dotDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(
                ContextCompat.getColor(
                    context,
                    ArticleUiColorIds.article_ui_sdk_carousel_indicatorFill
                )
            )
            // Stroke width is the system display density times 0.2, truncated to whole pixels.
            setStroke(
                (1 * Resources.getSystem().displayMetrics.density * 0.2).toInt(),
                ContextCompat.getColor(
                    context,
                    ArticleUiColorIds.article_ui_sdk_carousel_indicator_stroke_color
                )
            )
        }

        selectedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(
                ContextCompat.getColor(
                    context,
                    ArticleUiColorIds.article_ui_sdk_starfish
                )
            )
            setStroke(
                (1 * Resources.getSystem().displayMetrics.density * 0.2).toInt(),
                ContextCompat.getColor(
                    context,
                    ArticleUiColorIds.article_ui_sdk_carousel_indicator_stroke_color
                )
            )
        }
        indicatorSize = context.resources.getDimensionPixelSize(ArticleUiDimen.article_ui_sdk_carousel_indicator_size)
        indicatorMargin = context.resources.getDimensionPixelSize(ArticleUiDimen.article_ui_sdk_carousel_indicator_margin)

        // Attribute values win over the resource defaults read just above, and the typed array is
        // recycled even if reading throws.
        context.obtainStyledAttributes(attrs, ArticleUiStyleable.ArticleUiSdkCarouselIndicator).apply {
            try {
                indicatorSize = getDimensionPixelSize(
                    ArticleUiStyleable.ArticleUiSdkCarouselIndicator_article_ui_sdk_carousel_indicatorSize,
                    indicatorSize
                )
                indicatorMargin = getDimensionPixelSize(
                    ArticleUiStyleable.ArticleUiSdkCarouselIndicator_article_ui_sdk_carousel_indicatorMargin,
                    indicatorMargin
                )
            } finally {
                recycle()
            }
        }
    }

    /**
     * Populates the dots
     */
    fun populateDots(count: Int?) {
        // Reset before the old views are removed, so updateSelection does not restyle a stale
        // index.
        currentPosition = -1
        // A null count falls back to the adapter's item count, and to 0 when there is no
        // RecyclerView or adapter.
        val newCount = count ?: recyclerView?.adapter?.itemCount ?: 0
        itemCount = newCount

        removeAllViews()

        // Zero or one item produces no dots at all.
        if (itemCount > 1) {
            for (index in 0 until itemCount) {
                val isScaled = itemCount > 8
                val dot = View(context).apply {
                    background = dotDrawable
                    setScale(this, if (isScaled) 0.3f else 0.6f)
                }
                val layoutParams = ViewGroup.MarginLayoutParams(indicatorSize, indicatorSize).apply {
                    leftMargin = indicatorMargin
                    rightMargin = indicatorMargin
                }
                addView(dot, layoutParams)
            }
        }
        updateSelection(0)
    }

    /**
     * Highlights the dot at [position]; with more than 8 dots only a window of dots around it
     * is shown, shrinking towards the edges
     */
    fun updateSelection(position: Int) {
        val currentCount = itemCount
        val selectedDot = selectedDrawable
        val otherDot = dotDrawable
        // Window mode: each child gets a scale in scales, where 0 means hidden. With 10 items and
        // position 0, start is 0 and end is 8, so dots 0 to 5 get 0.6, dot 6 gets 0.4, dot 7 gets
        // 0.3, and dots 8 and 9 hide. With position 8, end is 12, which passes 10, so half is 2.
        // Dots 8 and 9 get 0.6, dots 2 and 3 shrink to 0.3 and 0.4, and dots 0 and 1 hide.
        if (currentCount > 8) {
            if (currentCount == 0 || position < 0 || position > currentCount) return
            val transition = TransitionSet().apply {
                setOrdering(TransitionSet.ORDERING_TOGETHER)
                addTransition(ChangeBounds())
                addTransition(Fade())
            }
            // Bounds and fade changes made by the loop below are animated together.
            TransitionManager.beginDelayedTransition(this, transition)

            val scales = FloatArray(currentCount + 1) { 0f }
            val start = Math.max(0, position - 8 + 4)
            val end = start + 8
            val half = when {
                end > currentCount -> {
                    scales[currentCount - 1] = 0.6f
                    scales[currentCount - 2] = 0.6f
                    currentCount - 8
                }
                else -> {
                    if (end - 2 < currentCount) scales[end - 2] = 0.4f
                    if (end - 1 < currentCount) scales[end - 1] = 0.3f
                    start
                }
            }
            for (index in half until half + 8 - 2) scales[index] = 0.6f
            // Past index 5 the two leading window dots shrink; at exactly 5 only the first window
            // dot does.
            if (position > 5) {
                scales[half] = 0.3f
                scales[half + 1] = 0.4f
            } else if (position == 5) {
                scales[half] = 0.4f
            }
            // 0.61 is the marker the loop uses to give this dot the selected drawable.
            scales[position] = 0.61f

            for (index in 0 until currentCount) {
                val childAt = getChildAt(index)
                val s = scales[index]
                if (s == 0f) {
                    childAt.visibility = View.GONE
                } else {
                    childAt.visibility = View.VISIBLE
                    setScale(childAt, s)
                    if (childAt.visibility == View.VISIBLE && s == 0.61f) {
                        childAt.background = selectedDot
                    } else {
                        childAt.background = otherDot
                    }
                }
            }
            currentPosition = position
        } else {
            if (currentCount == 1) return // do nothing

            // For 8 or fewer items only two dots change: the previous one goes back to 0.6 and the
            // plain drawable, then the new one is marked.
            if (currentPosition != -1) {
                setScale(getChildAt(currentPosition), 0.6f)
                getChildAt(currentPosition)?.background = otherDot
            }
            setScale(getChildAt(position), 0.61f)
            currentPosition = position
            getChildAt(position)?.background = selectedDot
        }
    }

    /**
     * Only repopulates the dots if the current dot count does not match the carousel size
     */
    fun refreshIfChanged() {
        // A missing adapter always triggers a rebuild, which then yields no dots.
        val adapter = recyclerView?.adapter
        if (adapter == null || itemCount != adapter.itemCount) {
            populateDots(null)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering an observer that was never registered makes the adapter throw
        // IllegalStateException, which is swallowed here.
        try {
            recyclerView?.adapter?.unregisterAdapterDataObserver(adapterObserver)
        } catch (exception: IllegalStateException) {
            // ignore
        }
        super.onDetachedFromWindow()
    }
}
