/*
 * Extension properties that find the notifications screen's views on an Activity by id. Each read
 * calls findViewById again, so nothing is cached, and the views come from whatever layout the
 * activity has set at that moment.
 */
package kotlinx.android.synthetic.main.spotim_core_activity_notifications

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.R

// The notifications screen's views, by their ids in landazo_core_activity_notifications.

val Activity.landazo_core_notification_root: View get() = findViewById(R.id.landazo_core_notification_root)
val Activity.landazo_core_notifications_list: RecyclerView get() = findViewById(R.id.landazo_core_notifications_list)
val Activity.landazo_core_notification_counter: TextView get() = findViewById(R.id.landazo_core_notification_counter)
val Activity.landazo_core_close: View get() = findViewById(R.id.landazo_core_close)
