/*
 * Shows the current context's notifications and marks an item read when it is tapped. onCreate
 * injects dependencies, builds the adapter and list, subscribes to the view model's notification
 * list and counter, and only then asks the view model to load notifications. The adapter's item
 * list is the state that the observer fills and the list displays. The companion start method
 * opens the screen with a post id extra and the theme params as extras.
 */
package landaZo.core.presentation.flow.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.spotim_core_activity_notifications.*
import landaZo.common.options.theme.ThemeParams
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.utils.ThemeUtils
import landaZo.core.utils.setStatusBarColor
import landaZo.core.utils.showLightStatusBar

internal class NotificationsActivity :
    BaseMvvmActivity<NotificationsViewModel>(R.layout.landazo_core_activity_notifications) {

    private var adapter: NotificationsAdapter? = null

    override fun getToolbarType(): ToolbarType = ToolbarType.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory and ad manager must be assigned before super.onCreate, which may already use
        // them; the SDK's component is made here when the host has not set the SDK up.
        LandaZoSdkManager.getInstance().injectCore(this)
        LandaZoSdkManager.getInstance().sdkComponent?.let {
            viewModelFactory = it.viewModelFactoryProvider.get()
            advertisementManager = it.advertisementManager()
        }
        super.onCreate(savedInstanceState)
        // Light themes get the theme's status bar colour; other themes call showLightStatusBar
        // instead.
        if (themeParams.isLightTheme(this)) {
            this.setStatusBarColor(themeParams.statusBarColor)
        } else {
            this.showLightStatusBar()
        }
        // A tap only forwards the item to the view model; the list itself is not changed here.
        adapter = NotificationsAdapter { notification ->
            getViewModel().markNotificationAsRead(notification)
        }
        landazo_core_notifications_list.apply {
            setHasFixedSize(true)
            adapter = this@NotificationsActivity.adapter
            layoutManager = LinearLayoutManager(this@NotificationsActivity)
        }

        // Each emission replaces the existing items, so posting the same list twice shows it once.
        observeData(getViewModel().notifications) {
            adapter?.run {
                items.clear()
                items.addAll(it)
                notifyDataSetChanged()
            }
        }

        observeData(getViewModel().notificationCounter) {
            landazo_core_notification_counter.setText(it.totalCount)
        }

        landazo_core_close.setOnClickListener(CloseClickListener(this))
        // Loading starts after both observers are registered, and its result comes back through
        // the notifications observer above.
        getViewModel().readNotifications()
        ThemeUtils.applyTheme(themeParams, landazo_core_notification_root, landazo_core_notification_counter)
    }

    override fun getViewModel(): NotificationsViewModel {
        // ViewModelProvider returns the same instance for this activity on every call, so repeated
        // getViewModel calls share one state.
        return ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java)
    }

    companion object {
        fun start(context: Context, postId: String?, themeParams: ThemeParams) {
            context.startActivity(
                Intent(context, NotificationsActivity::class.java).putExtra("post_id", postId)
                    .putExtras(themeParams.toBundle())
            )
        }
    }
}
