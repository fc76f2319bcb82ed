/*
 * Shows a feature-tip card in the stream and reports how it is seen and answered. The two button
 * listeners are set once in init and read item when tapped, so binding only has to replace item,
 * and taps before that do nothing. applyStyle fills the card's colours, icon and texts from
 * resource ids. trackVisibility records a view by tip type: the app-rater tip tells the app rater
 * and logs a feedback event, while the dark-mode tip stores an elapsed-realtime timestamp in the
 * shared store and then logs its own event.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.os.SystemClock
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.common.apprater.AppSessionTracker
import com.yahoo.doubleplay.databinding.FeatureTipBinding
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.FeatureTipModel
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.FeatureTipActionHandler
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.news.common.util.ClickUtils

class FeatureTipViewHolder(
  private val binding: FeatureTipBinding,
  private val actionHandler: FeatureTipActionHandler,
  private val tracker: TrackingManager,
  private val appSessionTracker: AppSessionTracker,
  private val sharedStore: SharedStore
) : BaseViewHolder<FeatureTipModel, FeatureTipBinding, FeatureTipActionHandler>(binding, actionHandler) {

  /**
   * Read by the button listeners and by trackVisibility; while it is null, both do nothing.
   */
  var item: FeatureTipModel? = null

  init {
    ClickUtils.setClickListener(binding.positiveButton) { item?.let { actionHandler.onFeatureTipPositive(it.id, it.type) } }
    ClickUtils.setClickListener(binding.negativeButton) { item?.let { actionHandler.onFeatureTipNegative(it.id, it.type) } }
  }

  /**
   * Every argument is a resource id resolved against the view's context; the positive button text
   * is always white, so it has no colour argument.
   */
  fun applyStyle(
    @ColorRes cardColor: Int,
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @ColorRes titleColor: Int,
    @StringRes body: Int,
    @ColorRes bodyColor: Int,
    @StringRes positive: Int,
    @StringRes negative: Int,
    @ColorRes negativeColor: Int,
  ) {
    binding.root.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, cardColor))
    binding.icon.setImageResource(icon)
    binding.title.text = itemView.resources.getString(title)
    binding.title.setTextColor(ContextCompat.getColor(binding.root.context, titleColor))
    binding.body.text = itemView.resources.getString(body)
    binding.body.setTextColor(ContextCompat.getColor(binding.root.context, bodyColor))
    binding.positiveButton.text = itemView.resources.getString(positive)
    binding.positiveButton.setTextColor(ContextCompat.getColor(binding.root.context, android.R.color.white))
    binding.negativeButton.text = itemView.resources.getString(negative)
    binding.negativeButton.setTextColor(ContextCompat.getColor(binding.root.context, negativeColor))
  }

  /**
   * Tip types other than the two below, and a null item, log nothing.
   */
  override fun trackVisibility() {
    if (item?.type == StreamItemType.APP_RATER_FEATURE_TIP) {
      appSessionTracker.appRater.recordFeatureTipShown(0)
      tracker.logEvent("feedback_card_view", Config.EventType.STANDARD, Config.EventTrigger.SCROLL, mapOf("pt" to "home", "p_sec" to "newshome", "p_subsec" to "feedback"))
    } else if (item?.type == StreamItemType.DARK_MODE_FEATURE_TIP) {
      // elapsedRealtime counts from boot including deep sleep, so the stored value is only
      // comparable with readings taken before the next reboot.
      val systemClockTimestamp = SystemClock.elapsedRealtime()
      sharedStore.setFeatureTipTimestamp(systemClockTimestamp)
      sharedStore.commit()
      tracker.logEvent("display_mode_feature_tip_view", Config.EventType.STANDARD, Config.EventTrigger.SCROLL, mapOf("pt" to "home", "p_sec" to "newshome", "p_subsec" to "display_settings", "slk" to "dark_mode_feature_tip"))
    }
  }
}
