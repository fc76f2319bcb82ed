/*
 * Lists notifications from a public mutable list. Callers change items and must notify the adapter
 * themselves, since nothing here does. Each row shows two texts, and a tap passes that row's
 * notification to onClick.
 */
package landaZo.core.presentation.flow.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.R
import landaZo.core.domain.model.Notification

/** The notifications list: who acted and on which article; a tap hands the notification on. */
internal class NotificationsAdapter(
    private val onClick: (Notification) -> Unit
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {
    /**
     * Mutating this without a notify call leaves the shown rows stale.
     */
    val items = mutableListOf<Notification>()

    /**
     * Looks up the two text views once per holder, not on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val user: TextView = view.findViewById(R.id.landazo_core_notification_user)
        val title: TextView = view.findViewById(R.id.landazo_core_notification_title)
    }

    /**
     * Inflates with the parent for layout params but without attaching; RecyclerView attaches the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.landazo_core_item_notification, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = items[position]
        holder.user.text = notification.userName
        holder.title.text = notification.postTitle
        // The listener is replaced on each bind, so a recycled row reports the notification bound
        // last.
        holder.itemView.setOnClickListener { onClick(notification) }
    }
}
