/*
 * Label row in the notifications list that shows the today string for the first position and the
 * older string for every other position.
 */
package com.yahoo.doubleplay.notifications.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.mobile.client.android.yahoo.R

class NotificationsLabelItemView : NotificationItemView {
    lateinit var label: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun bind(notificationItemPopulation: NotificationModel, position: StreamPosition) {
        label.text = if (position.index == 0) context?.getString(R.string.today) else context.getString(R.string.older)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // label is lateinit, so bind must not run before inflation finishes, or reading it throws.
        label = findViewById(R.id.notifications_label)
    }
}
