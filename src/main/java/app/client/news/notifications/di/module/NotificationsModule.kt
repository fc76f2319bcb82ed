package app.client.news.notifications.di.module

import app.client.news.notifications.presentation.view.NotificationsView

/** What the notification list's component is made for: the view that its presenter shows to. */
class NotificationsModule(val view: NotificationsView)
