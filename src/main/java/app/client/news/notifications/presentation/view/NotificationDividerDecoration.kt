package app.client.news.notifications.presentation.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** The line between the rows of the notification list. */
class NotificationDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
