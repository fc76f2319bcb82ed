/*
 * Glance action callback that asks the repository to refresh the top stories with the given
 * context when the widget's refresh action fires.
 */
package com.yahoo.ynews.topstorieswidget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository

class RefreshAction : androidx.glance.appwidget.action.ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        TopStoriesWidgetRepository.refresh(context)
    }
}
