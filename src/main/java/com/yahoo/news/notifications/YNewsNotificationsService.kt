/*
 * Notifications service that only swaps in a YNewsPresentationDelegate built from the given
 * context and inherits all other behaviour.
 */
package com.yahoo.news.notifications

import android.content.Context
import expo.modules.notifications.service.NotificationsService
import expo.modules.notifications.service.interfaces.PresentationDelegate

class YNewsNotificationsService : NotificationsService() {
    override fun getPresentationDelegate(context: Context): PresentationDelegate = YNewsPresentationDelegate(context)
}
