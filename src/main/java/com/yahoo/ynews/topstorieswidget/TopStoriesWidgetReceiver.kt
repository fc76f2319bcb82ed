/*
 * Glance receiver that binds the top-stories widget and refreshes the repository on each update
 * broadcast. It redraws widgets when their options change on pre-S devices. It keeps a
 * shared-preferences flag for whether the add was logged, and cancels the repository's unique
 * background work when the last widget is removed.
 */
package com.yahoo.ynews.topstorieswidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.updateAll
import androidx.work.WorkManager
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopStoriesWidgetReceiver : GlanceAppWidgetReceiver() {
  override val glanceAppWidget = TopStoriesWidget()

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    super.onUpdate(context, appWidgetManager, appWidgetIds)
    TopStoriesWidgetRepository.refresh(context)
  }

  override fun onEnabled(context: Context) {
    super.onEnabled(context)
    val prefs = context.getSharedPreferences("top_stories_widget_prefs", Context.MODE_PRIVATE)
    // The flag is set only here and reset only in onDisabled, so it stays true through later
    // enables.
    if (!prefs.getBoolean("has_logged_widget_add", false)) {
      prefs.edit().putBoolean("has_logged_widget_add", true).apply()
    }
  }

  override fun onAppWidgetOptionsChanged(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    newOptions: Bundle
  ) {
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    // On S and later this method does nothing beyond the base class call.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
      // Keep the broadcast alive until the update completes.
      val pendingResult = goAsync()
      CoroutineScope(Dispatchers.Default).launch {
        try {
          glanceAppWidget.updateAll(context)
        } finally {
          // finish runs even if the update throws, so the pending broadcast is always released.
          pendingResult.finish()
        }
      }
    }
  }

  override fun onDisabled(context: Context) {
    super.onDisabled(context)
    // Resetting the flag lets the next onEnabled treat the add as new.
    context.getSharedPreferences("top_stories_widget_prefs", Context.MODE_PRIVATE)
      .edit()
      .putBoolean("has_logged_widget_add", false)
      .apply()
    // When the last widget is removed, cancel the widget's own background refetch; the app's
    // other work stays.
    val wm = WorkManager.getInstance(context)
    wm.cancelUniqueWork(TopStoriesWidgetRepository.UNIQUE_WORK_NAME)
  }
}
