/*
 * Shows a placeholder view for a profile list item that reports an empty, error or disabled state.
 * Five layouts are inflated lazily against the item's root but not attached. showState clears the
 * root and attaches the layout that matches the item's StateType and whether it is a history item.
 * The disabled layout's button sends a tap to the action handler to turn notifications on.
 */
package com.yahoo.doubleplay.profile.view.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.doubleplay.databinding.DisabledNotificationBinding
import com.yahoo.doubleplay.databinding.EmptyNotificationBinding
import com.yahoo.doubleplay.databinding.ErrorNotificationBinding
import com.yahoo.doubleplay.databinding.HistoryEmptyStateBinding
import com.yahoo.doubleplay.databinding.HistoryErrorStateBinding
import com.yahoo.doubleplay.databinding.ItemStateBinding
import com.yahoo.doubleplay.notifications.presentation.presenter.NotificationsPresenter
import com.yahoo.doubleplay.profile.actionhandler.ProfileActionHandler
import com.yahoo.doubleplay.profile.databinding.FailureStreamItem
import com.yahoo.doubleplay.profile.databinding.StateType
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.ui.viewholder.BaseViewHolder
import com.yahoo.news.common.util.ClickUtils

@StabilityInferred(parameters = 0)
class ProfileItemStateViewHolder constructor(
    val binding: ItemStateBinding,
    val presenter: ProfileActionHandler
) : BaseViewHolder<FailureStreamItem, ItemStateBinding, NotificationsPresenter>(binding, presenter) {

    /**
     * Each lazy binding is inflated at most once per holder, on first use. It passes attachToRoot
     * false so that showState decides when the view joins the root.
     */
    private val notificationsEmptyStateBinding: EmptyNotificationBinding by lazy {
        EmptyNotificationBinding.inflate(LayoutInflater.from(binding.root.context),
            binding.root, false)
    }

    private val notificationsErrorStateBinding: ErrorNotificationBinding by lazy {
        ErrorNotificationBinding.inflate(LayoutInflater.from(binding.root.context),
            binding.root, false)
    }

    private val historyEmptyStateBinding: HistoryEmptyStateBinding by lazy {
        HistoryEmptyStateBinding.inflate(LayoutInflater.from(binding.root.context),
            binding.root, false)
    }

    private val historyErrorStateBinding: HistoryErrorStateBinding by lazy {
        HistoryErrorStateBinding.inflate(LayoutInflater.from(binding.root.context),
            binding.root, false)
    }

    private val notificationsDisabledStateBinding: DisabledNotificationBinding by lazy {
        DisabledNotificationBinding.inflate(LayoutInflater.from(binding.root.context),
            binding.root, false)
    }

    fun showState(item: FailureStreamItem) {
        val rootViewParent: ViewGroup = binding.root
        val itemStreamItemType: StreamItemType = item.streamItemType
        // Clearing earlier children keeps a single placeholder when a recycled holder is bound
        // again. Re-adding a view that still has this root as its parent would throw.
        if (rootViewParent.childCount > 0) {
            rootViewParent.removeAllViews()
        }

        item.apply {
            when(stateType){
                StateType.EMPTY ->{
                    // Only HISTORY_FAILURE_STATE selects the history layouts, and any other item
                    // type gets the notification layout.
                    rootViewParent.addView(
                        if (itemStreamItemType == StreamItemType.HISTORY_FAILURE_STATE)
                            historyEmptyStateBinding.root
                        else
                            notificationsEmptyStateBinding.root
                    )
                }
                StateType.ERROR ->{
                    rootViewParent.addView(
                        if (itemStreamItemType == StreamItemType.HISTORY_FAILURE_STATE)
                            historyErrorStateBinding.root
                        else
                            notificationsErrorStateBinding.root
                    )
                }
                // There is no history variant for this state, so the notification layout is used
                // whatever the item type.
                StateType.DISABLED -> {
                    rootViewParent.addView(notificationsDisabledStateBinding.root)
                    // The listener is set again on every bind in this state and calls
                    // turnOnNotifications on the ProfileActionHandler given to the constructor.
                    ClickUtils.setClickListener(notificationsDisabledStateBinding.turnOnNotificationButton) {
                        presenter.turnOnNotifications()
                    }
                }
            }
        }
    }
}
