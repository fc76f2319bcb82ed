/*
 * Builds the widget's header row: an app icon, a single-line title that fills the remaining width,
 * and a 44dp round touch target holding a tinted ic_refresh image that fires the given click
 * action. WidgetBody passes its context and action straight to HeaderRow.
 */
package com.yahoo.ynews.topstorieswidget.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import com.yahoo.ynews.topstorieswidget.R

@Composable
fun RowScope.Header(context: Context, clickAction: androidx.glance.action.Action) {
    // prefers the host app's launcher icon, falling back to the widget's own icon
    val widgetId = context.resources.getIdentifier(
        "ic_launcher",
        "mipmap",
        context.packageName
    )
    // getIdentifier returns 0 when the package has no mipmap named ic_launcher, and that 0 is what
    // selects the bundled drawable.
    val iconRes = if (widgetId != 0) widgetId else R.drawable.widget_app_icon
    Image(
        provider = ImageProvider(iconRes),
        contentDescription = context.getString(R.string.top_stories_widget_app_icon),
        modifier = GlanceModifier.size(24.dp)
    )
    Spacer(GlanceModifier.width(8.dp))
    // defaultWeight lets the title take the space between the icon and the button, and maxLines =
    // 1 keeps a long title from making the row taller.
    Text(
        context.getString(R.string.top_stories_widget_title),
        modifier = GlanceModifier.defaultWeight(),
        style = WidgetTextStyles.titleStyle,
        maxLines = 1
    )
    // A 22dp corner radius is half of the 44dp size, so the clickable area is a circle around the
    // centered 20dp icon.
    Box(
        modifier = GlanceModifier.size(44.dp).cornerRadius(22.dp).clickable(clickAction),
        contentAlignment = Alignment.Center
    ) {
        // The refresh icon, drawn at 20 in size (moved out of PromiseFunctionDispatcher case 2).
        Image(
            provider = ImageProvider(R.drawable.ic_refresh),
            contentDescription = context.getString(R.string.top_stories_widget_refresh),
            modifier = GlanceModifier.size(20.dp),
            colorFilter = ColorFilter.tint(WidgetDimens.primaryColor)
        )
    }
}

@Composable
fun ColumnScope.WidgetBody(context: Context, clickAction: androidx.glance.action.Action) {
    HeaderRow(context, clickAction)
}
