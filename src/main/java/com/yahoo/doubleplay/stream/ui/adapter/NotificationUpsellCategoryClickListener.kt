/*
 * Turns a click on any view into a toggle of one notification category; the clicked view itself is
 * ignored.
 */
package com.yahoo.doubleplay.stream.ui.adapter

import android.view.View
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem

/** Forwards a click on a notification category to the upsell callbacks. */
internal class NotificationUpsellCategoryClickListener(
  private val callbacks: NotificationUpsellCallbacks,
  private val item: NotificationCategoryItem,
  private val position: Int,
  private val successMsg: String,
  private val failureMsg: String
) : (View) -> Unit {

  /**
   * Passes the item's notification tag along with the position and both messages fixed at
   * construction.
   */
  override fun invoke(it: View) {
    callbacks.onCategoryToggled(
        item.notificationTag, position, successMsg, failureMsg)
  }
}
