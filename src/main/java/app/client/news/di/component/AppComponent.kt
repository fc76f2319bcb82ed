package app.client.news.di.component

import android.view.View
import app.client.news.AppConfig
import app.client.news.notifications.di.module.NotificationsModule
import app.client.news.notifications.presentation.presenter.NotificationsLoader
import app.client.news.notifications.presentation.presenter.NotificationsPresenter
import app.client.news.notifications.presentation.view.adapter.NotificationsAdapter
import com.yahoo.doubleplay.tracking.TrackingManager
import javax.inject.Provider

/** The news screens' app-wide component: the tracking manager they share. */
class AppComponent {
    val trackingManager: TrackingManager = TrackingManager()

    @JvmField val appConfigProvider = Provider { AppConfig() }

    /** The component of a notification list, made for the view of [module]. */
    fun plus(module: NotificationsModule) = NotificationsSubcomponent(this, module)

    /** Gives a notification list (a view) its adapter, and a presenter whose loader shows to that view. */
    class NotificationsSubcomponent(@JvmField val parentComponent: AppComponent, module: NotificationsModule) {
        @JvmField val notificationsAdapterProvider = Provider { NotificationsAdapter() }
        @JvmField val notificationsPresenterProvider = Provider {
            NotificationsPresenter(NotificationsLoader(module.view, (module.view as View).context))
        }
    }
}
