/*
 * A settings row with a title, a description and a switch that reports changes to a
 * NotificationSwitchListener. The constructor inflates the layout and reads two resource ids, and
 * onFinishInflate turns them into text. setActionHandler wires the switch to the listener and
 * passes this view's tag, so one listener can tell rows apart.
 */
package com.yahoo.doubleplay.settings.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import lib.news.feed.ResourceIds
import lib.news.feed.ViewStyleable
import lib.news.feed.settings.options.NotificationSwitchListener
import app.client.news.stream.presentation.view.ActionHandlerAware

class NotificationSettingsSwitch : RelativeLayout, ActionHandlerAware<NotificationSwitchListener> {

    private var titleRes = 0
    private var descriptionRes = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr, 0)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        View.inflate(context, R.layout.notification_switch_layout, this)
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(
                    it, ViewStyleable.NotificationSettingsSwitch, defStyleAttr, defStyleRes
            )
            try {
                // Index 1 is the title and 0 the description; both stay 0 without attrs, and
                // getText(0) in onFinishInflate then throws Resources.NotFoundException.
                titleRes = attributes.getResourceId(1, 0)
                descriptionRes = attributes.getResourceId(0, 0)
            } finally {
                attributes.recycle()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(ResourceIds.title).text = resources.getText(titleRes)
        findViewById<TextView>(ResourceIds.description).text = resources.getText(descriptionRes)
    }

    fun setSwitchStatus(status: Boolean) {
        // Once a handler is set, a change made here also fires onSwitchChanged, because Switch
        // notifies its listener whenever the checked state actually changes.
        findViewById<Switch>(ResourceIds.notification_switch).isChecked = status
    }

    override fun setActionHandler(handler: NotificationSwitchListener) {
        // Replaces any earlier listener; the row's tag is passed as its key, and a null tag
        // becomes the string "null" through Kotlin's Any?.toString().
        findViewById<Switch>(ResourceIds.notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            handler.onSwitchChanged(buttonView, tag.toString(), isChecked)
        }
    }
}
