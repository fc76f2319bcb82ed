/*
 * Turns the loader's rows into list items. Each row's kind picks a layout resource that doubles as
 * the view type, and each bound view gets the adapter's action handler and a stream position.
 * setNotifications replaces all rows and redraws the whole list.
 */
package app.client.news.notifications.presentation.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.client.news.notifications.presentation.model.NotificationEntry
import app.client.news.notifications.presentation.presenter.NotificationActionHandler
import com.yahoo.doubleplay.notifications.presentation.model.NewsNotificationItem
import com.yahoo.doubleplay.notifications.presentation.view.NotificationItemView
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The notification list's rows: a section's label (bound at the section's index), a news row or a
 * user activity row; a click on a row goes to [actionHandler].
 */
class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.Holder>() {
    /**
     * This handler is set on each view at bind time, so reassigning it affects only rows bound
     * afterward.
     */
    @JvmField var actionHandler: NotificationActionHandler = NotificationActionHandler.NO_OP
    @JvmField var displayMode = 0
    private var entries: List<NotificationEntry> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setNotifications(notifications: List<NotificationEntry>) {
        entries = notifications
        notifyDataSetChanged()
    }

    override fun getItemCount() = entries.size

    /**
     * Returning the layout id lets onCreateViewHolder inflate viewType directly.
     */
    override fun getItemViewType(position: Int): Int {
        val entry = entries[position]
        return when {
            entry.isLabel -> R.layout.notification_label_item
            entry.notification is NewsNotificationItem -> R.layout.notification_news_item
            else -> R.layout.notification_user_activity_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = entries[position]
        // Every layout's root must be a NotificationItemView or this cast fails. A label is bound
        // at its section only. A row is bound at its adapter position, e.g. after one today item,
        // the first older item is at position 3.
        val view = holder.itemView as NotificationItemView
        view.actionHandler = actionHandler
        view.bind(entry.notification, if (entry.isLabel) StreamPosition(entry.section) else StreamPosition(position, entry.section))
    }
}
