/*
 * Emits a brand-colored progress spinner, then a full-size column containing the regular widget
 * body, which receives the same context and click action.
 */
package com.yahoo.ynews.topstorieswidget.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize

@Composable
fun LoadingContent(context: Context, clickAction: androidx.glance.action.Action) {
    CircularProgressIndicator(color = WidgetDimens.brandColor)
    Column(modifier = GlanceModifier.fillMaxSize()) {
        WidgetBody(context, clickAction)
    }
}
