/*
 * Handles the fragment's category load result. A success hands the items to the fragment's list
 * adapter. An empty result lazily builds an error state, whose retry asks the view model to load
 * again, and then shows it. Other result types are ignored.
 */
package com.yahoo.doubleplay.settings.presentation.view.fragment

import android.view.View
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.common.ui.EmptyStateController
import com.yahoo.doubleplay.settings.model.NotificationCategoriesModel
import com.yahoo.mobile.client.android.yahoo.R

internal class OnViewReadyLambda(private val fragment: PushNotificationSettingsFragment) : (DataResult<NotificationCategoriesModel>) -> Unit {

    override fun invoke(result: DataResult<NotificationCategoriesModel>) {
        when(result) {
            is DataResult.DataSuccess -> {
                fragment.notificationSettingsAdapter.submitList(result.data.items)
            }
            is DataResult.DataEmpty -> {
                // The controller is built once and kept on the fragment, so later empty results
                // reuse it.
                if (fragment.emptyStateController == null) {
                    val builder = EmptyStateController.Builder().apply {
                        imageResId = R.drawable.general_error_img
                        messageResId = R.string.content_load_error
                        retryButtonResId = R.string.try_again
                    }
                    fragment.emptyStateController = EmptyStateController(builder).apply {
                        // Requires the fragment's binding to be set when this runs; a null binding
                        // throws here.
                        container = fragment.binding!!.emptyStateContainer
                        retryListener = View.OnClickListener { fragment.viewModel.getNotificationCategories() }
                    }
                }
                fragment.emptyStateController?.show()
            }
            else -> {}
        }
    }

}
