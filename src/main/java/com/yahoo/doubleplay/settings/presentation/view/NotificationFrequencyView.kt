/*
 * A checkable settings row that inflates its own layout, fills its title and description from XML
 * attributes and draws a checked state. The constructor reads the attributes before
 * onFinishInflate turns the two resource ids into text. setChecked and toggle both refresh the
 * drawable state so that onCreateDrawableState can add state_checked.
 */
package com.yahoo.doubleplay.settings.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import lib.news.feed.ResourceIds
import lib.news.feed.ViewStyleable
import lib.news.feed.settings.options.CheckableOptionView

class NotificationFrequencyView : RelativeLayout, CheckableOptionView {

    private var categoryTitleRes = 0
    private var categoryDescriptionRes = 0
    /**
     * Stays -1 when no type attribute is given; NotificationFrequencyViewGroup compares this value
     * to decide which option is checked.
     */
    private var type = -1
    private var checked = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs, defStyleAttr, 0)
    }

    override fun getType(): Int = type

    override fun isChecked(): Boolean = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray =
        super.onCreateDrawableState(extraSpace + 1).apply {
            if (checked) View.mergeDrawableStates(this, intArrayOf(android.R.attr.state_checked))
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both ids must come from XML: without attrs they stay 0, and getText(0) throws
        // Resources.NotFoundException.
        findViewById<TextView>(ResourceIds.notification_category)!!.text =
                resources.getText(categoryTitleRes)
        findViewById<TextView>(ResourceIds.notification_category_desc)!!.text =
                resources.getText(categoryDescriptionRes)
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        // Like setChecked, toggle refreshes the drawable state so the look follows the new state.
        checked = !checked
        refreshDrawableState()
    }

    fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        View.inflate(context, R.layout.notification_settings_option_layout, this)
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(
                    it, ViewStyleable.PushNotificationCategoryButton, defStyleAttr, defStyleRes
            )
            try {
                // Indexes are positions in the styleable array: 3 is the title, 2 the description
                // and 4 the type, with 0 and -1 as fallbacks.
                categoryTitleRes = attributes.getResourceId(3, 0)
                categoryDescriptionRes = attributes.getResourceId(2, 0)
                type = attributes.getInt(4, -1)
            } finally {
                attributes.recycle()
            }
        }
    }
}
