/*
 * Acts as a single-choice group over its direct CheckableOptionView children: selecting a type
 * checks every child with that type and unchecks all the others.
 */
package com.yahoo.doubleplay.settings.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children
import lib.news.feed.settings.options.CheckableOptionView
import lib.news.feed.settings.options.NotificationOptionListener
import app.client.news.stream.presentation.view.ActionHandlerAware

class NotificationFrequencyViewGroup : LinearLayout, ActionHandlerAware<NotificationOptionListener?> {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setNotificationCategory(categoryType: Int) {
        selectFromClick(categoryType)
    }

    /**
     * Example: children typed 0, 1 and 2 with input 1 check only the middle one; a type that no
     * child has leaves all of them unchecked.
     */
    private fun selectFromClick(integer: Int) {
        children
            .filter { it is CheckableOptionView }
            .forEach {
                (it as CheckableOptionView).setChecked(it.type == integer)
            }
    }

    override fun setActionHandler(handler: NotificationOptionListener?) {
        children
            .filter { it is CheckableOptionView }
            .forEach {
                // Only children present at this call get listeners; the selection is updated
                // before the handler is notified, and a null handler still updates it.
                it.setOnClickListener { view ->
                    (view as? CheckableOptionView)?.type?.let {
                        selectFromClick(it)
                        handler?.onOptionSelected(view, it)
                    }
                }
            }
    }
}
