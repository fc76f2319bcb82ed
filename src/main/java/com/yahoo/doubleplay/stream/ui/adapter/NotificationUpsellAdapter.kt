/*
 * Binds a list of notification categories to inflated rows and turns a row tap into a call to the
 * constructor's onSubscribe. Each bind builds a click listener that gets the adapter itself as its
 * NotificationUpsellCallbacks, with the item, the bound position and two messages formatted with
 * the item's title. onCategoryToggled then passes those four values straight to onSubscribe.
 * DiffUtil matches rows by tag.
 */
package com.yahoo.doubleplay.stream.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The notification upsell's category rows: a tap on a row hands [onSubscribe] the category's tag,
 * its row position and the messages that tell whether the subscription went through.
 */
class NotificationUpsellAdapter(
    private val onSubscribe: (String, Int, String, String) -> Unit
) : ListAdapter<NotificationCategoryItem, NotificationUpsellAdapter.CategoryViewHolder>(DIFF), NotificationUpsellCallbacks {

    /**
     * Both views are looked up once per holder, so binding a reused row does no further view
     * search.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.notification_upsell_category_title)
        val description: TextView = itemView.findViewById(R.id.notification_upsell_category_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notification_upsell_category, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.description.text = item.description
        val resources = holder.itemView.resources
        // A new listener replaces the old one on each bind, so a reused row reports the category
        // it now shows. The position it carries is the one at bind time.
        holder.itemView.setOnClickListener(
            NotificationUpsellCategoryClickListener(
                this, item, position,
                resources.getString(R.string.notification_upsell_subscribed, item.title),
                resources.getString(R.string.notification_upsell_subscribe_failed, item.title)
            )
        )
    }

    override fun onCategoryToggled(notificationTag: String, position: Int, successMsg: String, failureMsg: String) =
        onSubscribe(notificationTag, position, successMsg, failureMsg)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<NotificationCategoryItem>() {
            // A category whose title or description changed but whose tag stayed the same counts
            // as the same row, and it is rebound in place rather than removed and inserted.
            override fun areItemsTheSame(old: NotificationCategoryItem, new: NotificationCategoryItem) = old.notificationTag == new.notificationTag
            override fun areContentsTheSame(old: NotificationCategoryItem, new: NotificationCategoryItem) = old == new
        }
    }
}
