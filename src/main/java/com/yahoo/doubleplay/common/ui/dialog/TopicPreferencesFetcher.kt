/*
 * Maps each followed-topic change to a Maybe lookup of one fixed topic from the fragment's
 * repository, which then reaches TopicActionConsumer.
 */
package com.yahoo.doubleplay.common.ui.dialog

import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.stream.presentation.model.Topic
import io.reactivex.rxjava3.core.MaybeSource

class TopicPreferencesFetcher (
    private val fragment: YNewsFeatureDialogFragment): io.reactivex.rxjava3.functions.Function<FollowedTopicChange, MaybeSource<Topic>> {
    override fun apply(change: FollowedTopicChange): MaybeSource<Topic> {
        // The same topic ID that the shopping branch of the action-button click follows.
        val img = fragment.topicPreferencesDataRepository.fetchTopic("c1395b1d-1c44-493f-b44a-045efd979105")
        return img
    }
}
