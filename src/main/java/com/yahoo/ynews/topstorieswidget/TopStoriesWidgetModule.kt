/*
 * Expo module exposing refreshWidgets to JavaScript, which refreshes the repository and then
 * redraws all placed widgets in the background.
 */
package com.yahoo.ynews.topstorieswidget

import androidx.glance.appwidget.updateAll
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopStoriesWidgetModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("TopStoriesWidget")

    AsyncFunction("refreshWidgets") {
      val reactContext = appContext.reactContext
      val context = reactContext?.applicationContext
      // Without a React context the call does nothing. The update is launched without being
      // awaited, so the function returns before the widgets redraw.
      if (context != null) {
        TopStoriesWidgetRepository.refresh(context)
        CoroutineScope(Dispatchers.Default).launch {
          // Failures of the widget update are ignored.
          runCatching { TopStoriesWidget().updateAll(context) }
        }
      }
    }
  }
}
