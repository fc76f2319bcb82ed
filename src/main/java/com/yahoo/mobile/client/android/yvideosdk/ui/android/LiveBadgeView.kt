package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.yvideosdk.LayoutIds

/**
 * A horizontal view holding a "Live" badge and a view count badge.
 * Only the live badge can be shown; the view count badge always stays hidden.
 */
internal open class LiveBadgeView : LinearLayout {
    /**
     * @see View.View
     */
    constructor(context: Context) : super(context) {
        initBadges()
    }

    /**
     * @see View.View
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initBadges() }

    /**
     * @see View.View
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initBadges()
    }

    /**
     * @see View.View
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        initBadges()
    }

    private lateinit var liveBadge: TextView
    private lateinit var viewsBadge: TextView

    /**
     * Inflates both badges without attaching them, then adds them in a fixed order: live badge
     * first, view count badge second.
     */
    fun initBadges() {
        orientation = HORIZONTAL
        val inflater = LayoutInflater.from(context)
        liveBadge = inflater.inflate(LayoutIds.yahoo_videosdk_live_badge, this,
            false) as TextView
        viewsBadge = inflater.inflate(LayoutIds.yahoo_videosdk_view_count_badge, this, false) as TextView
        liveBadge.visibility = VISIBLE
        // The view count badge starts GONE and is never made visible.
        viewsBadge.visibility = GONE
        addView(liveBadge)
        addView(viewsBadge)
    }

    /**
     * @see View.onAttachedToWindow
     */
    protected final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * @see View.onDetachedFromWindow
     */
    protected final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Shows the live badge if [isLive] is true, otherwise hides it. The view count badge stays hidden.
     *
     * @param isLive whether or not the view should display the live state
     */
    fun setLive(isLive: Boolean) {
        // Only the live badge follows isLive; the view count badge is forced to GONE again on
        // every call.
        liveBadge.visibility = if (isLive) View.VISIBLE else View.GONE
        viewsBadge.visibility = View.GONE
    }
}
