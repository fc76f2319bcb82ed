/*
 * Handles the feature dialog's action-button click by tracking it under the button label and then
 * branching on the fragment's page index. Page 1 starts location search, page 2 opens feed
 * configuration, page 3 follows a topic and runs a TopicAction for it, and other indexes do
 * nothing.
 */
package com.yahoo.doubleplay.common.ui.dialog

import android.content.Intent

import com.yahoo.doubleplay.databinding.SetClickListenersBinding
import com.yahoo.doubleplay.feedconfig.FeedConfigActivity
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.local.search.view.LocationSearchActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions

internal class YNewsFeatureDialogFragmentSetClickListeners1 (
    private val fragment: YNewsFeatureDialogFragment,
    private val binding: SetClickListenersBinding): Function0<Any> {
    override fun invoke(): Any {
        // A label that is not a plain String, such as a styled CharSequence, is tracked as an
        // empty string.
        fragment.trackButtonClick(binding.actionButton.text as? String ?: "")
        return when (fragment.pageIndex) {
            1 -> { // local
                LocationSearchActivity.Launcher.start(fragment.requireActivity(), "Local", "newshome", 555)
            }

            2 -> { // feed config
                val context = fragment.context!!
                val isv2Enabled = fragment.newsFeatureFlags.enableFeedConfigDiscoverPage2.value as Boolean
                val intent = Intent(context, FeedConfigActivity::class.java)
                // With the flag on, the extra asks FeedConfigActivity for the discover page.
                if (isv2Enabled) {
                    intent.putExtra("feed_config_page", "feed_config_discover_page")
                }
                context.startActivity(intent)
            }

            3 -> { // shopping
                // Follow, then fetch the topic, then switch to the main thread. Results that
                // arrive after the fragment is removed are dropped by the filter, and errors go to
                // ShoppingErrorConsumer.
                fragment.notificationAndTopicRepository.followTopic("c1395b1d-1c44-493f-b44a-045efd979105", false, FollowedTopicChange.Origin.ORIGIN_STREAM)
                    .flatMapMaybe(TopicPreferencesFetcher(fragment))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.a.c)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { fragment.isAdded }
                    .subscribe(
                        TopicActionConsumer(fragment),
                        ShoppingErrorConsumer(fragment),
                        Functions.EMPTY_ACTION,
                    )
            }

            else -> Unit
        }
    }
}
