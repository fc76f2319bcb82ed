package com.yahoo.doubleplay.notifications.presentation.presenter

/** What the notifications section asks of its screen. */
interface NotificationsPresenter {
    fun turnOnNotifications()
}
