/*
 * Lays out an error message inside a column: an optional tinted icon, then a title and a smaller
 * subtitle, both resolved from string resources through the given context.
 */
package com.yahoo.ynews.topstorieswidget.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.text.Text

@Composable
fun ColumnScope.errorContent(
    // when non-null, a 24dp tinted icon is shown above the title
    @DrawableRes iconResId: Int?,
    // null leaves the icon without a content description
    @StringRes iconContentDescription: Int?,
    context: Context,
    @StringRes errorTitle: Int, // texts for the title and subtitle
    @StringRes errorSubtitle: Int
) {
    if (iconResId != null) {
        // The description is resolved only when an icon is drawn, so a description id passed
        // without an icon is ignored.
        val contentDescription = if (iconContentDescription == null) {
            null
        } else {
            context.getString(iconContentDescription)
        }
        Image(
            provider = ImageProvider(iconResId),
            contentDescription = contentDescription,
            modifier = GlanceModifier.size(24.dp),
            colorFilter = ColorFilter.tint(WidgetDimens.secondaryColor)
        )
        // This 8dp gap belongs to the icon, so without an icon the title starts with no extra
        // space above it.
        Spacer(GlanceModifier.height(8.dp))
    }
    Text(context.getString(errorTitle), style = WidgetTextStyles.labelStyle)
    // The title and subtitle are always shown, 4dp apart, in label and caption styles.
    Spacer(GlanceModifier.height(4.dp))
    Text(context.getString(errorSubtitle), style = WidgetTextStyles.captionStyle)
}
