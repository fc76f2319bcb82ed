package app.client.news.di.component

import com.yahoo.doubleplay.tracking.Tracker2

/** The news screens' app-wide component: the tracking manager they share. */
class AppComponent {
    val trackingManager: Tracker2 = Tracker2()
}
