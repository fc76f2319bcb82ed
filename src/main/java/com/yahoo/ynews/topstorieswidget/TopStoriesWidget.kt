/*
 * Supplies the widget's Glance content, first starting a repository refresh only when no refresh
 * job is active and the state is still loading. The content itself comes from WidgetContent.
 */
package com.yahoo.ynews.topstorieswidget

import android.content.Context
import androidx.compose.runtime.currentComposer
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import com.yahoo.ynews.topstorieswidget.state.LoadingState
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository

class TopStoriesWidget : GlanceAppWidget() {

  override suspend fun provideGlance(context: Context, id: GlanceId) {
    val existingJob = TopStoriesWidgetRepository.refreshJob
    // A null job counts as not refreshing, because null == true is false.
    val isRefreshing = existingJob?.isActive == true

    if (!isRefreshing) {
      // Only start a refresh when none is running and the state is still loading.
      val isFirstLoad = TopStoriesWidgetRepository.mutableState.value is LoadingState
      if (isFirstLoad) {
        TopStoriesWidgetRepository.refresh(context)
      }
    }

    provideContent {
      WidgetContent(context).invoke(currentComposer, 0)
    }
  }
}
