package com.yahoo.ynews.topstorieswidget.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.itemsIndexed
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.yahoo.ynews.topstorieswidget.R
import com.yahoo.ynews.topstorieswidget.data.Cluster

// The widget's layouts that its code calls through holder classes (androidx.work.h0,
// com.bumptech.glide.CurrentUserSession), with the lambdas beside them
// (WidgetBodyContent, WidgetLambdas, WidgetRowContent).

/** The header row: icon, title and the refresh button (h0.c). */
@Composable
fun HeaderRow(context: Context, clickAction: Action) {
    Row(
        modifier = GlanceModifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Header(context, clickAction)
    }
}

/** A status screen: the header, then the clickable, padded, centred message (h0.e). */
@Composable
fun StatusScreen(
    context: Context,
    clickAction: Action,
    titleRes: Int,
    subtitleRes: Int,
    iconRes: Int? = null,
    iconDescriptionRes: Int? = null
) {
    Column(modifier = GlanceModifier.fillMaxSize().background(WidgetDimens.backgroundColor)) {
        HeaderRow(context, clickAction)
        Column(
            modifier = GlanceModifier.fillMaxSize().clickable(clickAction).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            errorContent(iconRes, iconDescriptionRes, context, titleRes, subtitleRes)
        }
    }
}

/** The offline state (h0.b). */
@Composable
fun OfflineContent(context: Context, clickAction: Action) = StatusScreen(
    context, clickAction, R.string.top_stories_widget_offline_title, R.string.top_stories_widget_offline_subtitle,
    R.drawable.ic_no_wifi, R.string.top_stories_widget_offline_icon
)

/** The error state (h0.f). */
@Composable
fun ErrorContent(context: Context, clickAction: Action) = StatusScreen(
    context, clickAction, R.string.top_stories_widget_error_title, R.string.top_stories_widget_error_subtitle
)

/** The loaded state: the header, then one row a cluster (glide.c.d). */
@Composable
fun StoryList(context: Context, clusters: List<Cluster>, clickAction: Action, actionFor: (Int, Cluster) -> Action) {
    Column(modifier = GlanceModifier.fillMaxSize().background(WidgetDimens.backgroundColor)) {
        HeaderRow(context, clickAction)
        LazyColumn {
            itemsIndexed(clusters) { index, cluster -> ClusterItem(index, cluster, actionFor, clusters) }
        }
    }
}

/**
 * One cluster's row: its thumbnail as a 48dp avatar when one was loaded (the size the gateway
 * decodes it for), then its title; the row runs its action when tapped (glide.c.a).
 */
@Composable
fun StoryRow(cluster: Cluster, action: Action) {
    Row(
        modifier = GlanceModifier.fillMaxWidth().clickable(action).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        cluster.thumbnail?.let {
            Image(ImageProvider(it), contentDescription = null, modifier = GlanceModifier.size(48.dp))
            Spacer(GlanceModifier.width(12.dp))
        }
        Text(cluster.title, style = WidgetTextStyles.bodyStyle, maxLines = 2)
    }
}

/** A full-width line, one unit high, in the divider colour (WidgetLambdas kind 0, h0.a). */
@Composable
fun Divider() {
    Box(modifier = GlanceModifier.fillMaxWidth().height(1.dp).background(WidgetDimens.dividerColor)) {}
}

/** A story's action (the shrunk g0 kind 28): opens the app. */
fun storyAction(context: Context): (Int, Cluster) -> Action = { _, _ ->
    actionStartActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName))
}

/** Glance's TextStyle for WidgetTextStyles: its constructor takes value classes, which Java cannot pass. */
fun widgetTextStyle(color: ColorProvider, sizeSp: Int, weight: Int, centered: Boolean) = TextStyle(
    color = color,
    fontSize = sizeSp.sp,
    fontWeight = if (weight >= 500) FontWeight.Medium else FontWeight.Normal,
    textAlign = if (centered) TextAlign.Center else null
)
